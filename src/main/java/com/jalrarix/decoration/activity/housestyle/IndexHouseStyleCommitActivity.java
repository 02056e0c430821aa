/*
 * Works the same way as the message-commit photo screen, taking or choosing a single picture and
 * cropping a camera photo to 200x200 through Global.SelectedImage and Global.IS_PIC_CROP, but
 * forwards to HouseStyleUploadActivity with no extras. It can also be opened from a URI, whose
 * scheme and "type" query parameter are only logged.
 */
package com.jalrarix.decoration.activity.housestyle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.activity.PictureChooseActivity;
import com.jalrarix.decoration.model.Simage;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class IndexHouseStyleCommitActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout take_picture_id;
	private RelativeLayout choose_picture_id;
	private ImageView back_btn;
	private TextView text_title_id;
	private String path;
	private TextView tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_housestylecommit_xml);
		
		Intent tIntent = getIntent();
		//获得Scheme
		String tSchema = tIntent.getScheme();
		LogUtil.e("tSchema:" + tSchema);
		
		// getData is null when the screen is started by an explicit intent, so the query parameter
		// is read only for URI launches.
		Uri myURI = tIntent.getData() ;
		//获得url上的参数type
		if(myURI!=null)
		{
			String tValue = myURI.getQueryParameter("type");
			LogUtil.e("tValue:" + tValue);
		}
		
		initView();
		initData();
		initListener();

	}

	/**
	 * onActivityResult runs before onResume, so a finished crop is seen here right away. The flag
	 * is cleared after forwarding so a later resume does not open the upload form again.
	 */
	@Override
	protected void onResume() {
		// once a picture has been cropped, continue to the upload form
		if (Global.SelectedImage.size() > 0 && Global.IS_PIC_CROP) {
			LogUtil.e("onResume()............");
			Intent intent = new Intent(IndexHouseStyleCommitActivity.this, HouseStyleUploadActivity.class);
			startActivity(intent);
			Global.IS_PIC_CROP = false;
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_picture_id:
			startTakePicture();
			break;
		case R.id.choose_picture_id:
			startAlbum();
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.text_area_id:
			Intent it = new Intent(IndexHouseStyleCommitActivity.this,
					BaiduTalkWebActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Started without a request code, so its result never reaches onActivityResult. Only
	 * onResume's check can move on from it.
	 */
	private void startAlbum() {
		Intent it = new Intent(IndexHouseStyleCommitActivity.this,PictureChooseActivity.class);
		it.putExtra("maxNum", 1);
		it.putExtra("choosedNum", 0);
		startActivity(it);
	}

	private void startTakePicture() {

		// The camera writes to IMG_<millis>.jpg, and that path is kept in the field for the camera
		// result.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filePath = Utils.getAlbumFile(this) + "/IMG_"
				+ System.currentTimeMillis() + ".jpg";
		File file = new File(filePath);
		this.path = filePath;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		startActivityForResult(intent, 1);
	}

	private void initView() {

		// Both the crop flag and the selection are reset on creation, so state left by another
		// screen cannot trigger forwarding here.
		Global.IS_PIC_CROP = false;
		
		Global.SelectedImage = new ArrayList<Simage>();
		take_picture_id = (RelativeLayout) findViewById(R.id.take_picture_id);
		choose_picture_id = (RelativeLayout) findViewById(R.id.choose_picture_id);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		text_title_id = (TextView) findViewById(R.id.text_title_id);

		back_btn.setVisibility(View.VISIBLE);
		
		tv_right = (TextView) findViewById(R.id.text_area_id);
		tv_right.setBackgroundResource(R.drawable.baidu_talk_green);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
	}

	private void initData() {

		text_title_id.setText("上传户型图");
	}

	private void initListener() {
		back_btn.setOnClickListener(this);
		take_picture_id.setOnClickListener(this);
		choose_picture_id.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outer switch is on resultCode. Request 1 is the camera and request 2 is the crop.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				
				Global.SelectedImage = new ArrayList<Simage>();
				Simage si = new Simage();
				si.setImagepath(path);
				Global.SelectedImage.add(si);

				// An empty file is created if the camera wrote none, so the crop is given an
				// existing file.
				File file = new File(Global.SelectedImage.get(0).getImagepath());
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The temp-file helper runs first and repoints the selected entry at the crop
				// output, so the upload form receives the cropped image.
				gotoCrop(Uri.fromFile(file), 200, 200,
						createTempCropImageFile(this));

			} else if (requestCode == 2) {
				LogUtil.e("剪切完成");
				Global.IS_PIC_CROP = true;
			}
			break;
		// Cancelling the crop drops the selection. Cancelling the camera leaves it unchanged.
		case RESULT_CANCELED:
			if (requestCode == 2) {
				Global.SelectedImage = new ArrayList<Simage>();
				Global.IS_PIC_CROP = false;
			}
			break;
		}
	}

	/**
	 * A square crop (aspect 1:1) of width x height is requested, saved to file and returned under
	 * request code 2.
	 */
	private void gotoCrop(Uri photoUri, int width, int height, File file) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 2);
		
	}

	/**
	 * Creates <album dir>/<millis>.jpg and, if the shared list has an entry, points its first
	 * entry at it. If creating the file fails, the error is only printed and the file is still
	 * returned.
	 */
	public static File createTempCropImageFile(Context context) {
		String ipath = Utils.getAlbumFile(context) + "/" + System.currentTimeMillis() + ".jpg";
		LogUtil.e("ipath:"+ipath);
		if (Global.SelectedImage.size() > 0) {
			Global.SelectedImage.get(0).setImagepath(ipath);
		}
		
		File file = new File(ipath);
		
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return file;
	}

}
