/*
 * Keeps static album state: a folder list built once from AlbumHelper, and the list of chosen
 * images. init and clearChooseList both unselect each chosen image and empty the list. Only init
 * creates the list when it is null, so getChoosedPicList returns null until init has run.
 */
package com.jalrarix.decoration.picture;

import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.ImageBucket;
import com.jalrarix.decoration.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AlbumInitHelper
 * @Description: 相册初始化辅助类<br/>
 */
public class AlbumInitHelper {

    /** 相片文件夹列表  **/
    private static List<ImageBucket> albumFolderList;
    private static List<ImageItem> choosedPicList;

    public static void init() {
    	if(choosedPicList!=null){
    		for (ImageItem image:choosedPicList) {
    			image.setSelected(false);
    		}
    		choosedPicList.clear();
    	}
    	else
    		choosedPicList = new ArrayList<ImageItem>();
    	if(albumFolderList == null){
    	}
    }
    
    public static void reBuild(){
    	// The device scan runs only once; later calls keep the first folder list, even if images
    	// have changed since.
    	if(albumFolderList == null){
	    	AlbumHelper helper = AlbumHelper.getHelper();
	        helper.init(MyApplication.getInstance());
	        albumFolderList = helper.getImagesBucketList(true);
    	}
    }

    public static List<ImageBucket> getAlbumFolderList() {
        return albumFolderList;
    }
    
    public static List<ImageItem> getChoosedPicList() {
        return choosedPicList;
    }
    
    public static void clearChooseList(){
    	// Does nothing when the list is null or already empty; unlike init, it never creates the
    	// list.
    	if(choosedPicList!=null&&choosedPicList.size()>0){
	    	for (ImageItem image:choosedPicList) {
    			image.setSelected(false);
    		}
    		choosedPicList.clear();
    	}	
    }
}
