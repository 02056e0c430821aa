/*
 * Fills each grid cell with a thumbnail of one image file in a folder plus a selection mark, and
 * keeps the selected images in the shared mSelectedImage list. Tapping a cell toggles it: a path
 * already in the list is removed; otherwise it is added, with a date label, if the remaining quota
 * allows. After every tap the new count goes to the host, so the context must be a
 * PictureChooseActivity. Cells that are bound again restore their marks from the list.
 */
package com.jalrarix.decoration.tools;

import android.content.Context;
import android.graphics.Color;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.PictureChooseActivity;
import com.jalrarix.decoration.model.Simage;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.Utils;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends CommonAdapter<String> {

	/**
	 * 用户选择的图片，存储为图片的完整路径
	 */
	public List<Simage> mSelectedImage = new LinkedList<Simage>();
	private String mDirPath;
	private Context context;
	/**
	 * Only maxNum - choosedNum images can be picked here; for example, maxNum 9 and choosedNum 3
	 * leave room for 6.
	 */
	private int maxNum,choosedNum;

	public MyAdapter(Context context, List<String> mDatas, int itemLayoutId,
			String dirPath, int maxNum,int choosedNum) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mDirPath = dirPath;
		this.maxNum = maxNum;
		this.choosedNum = choosedNum;
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {
		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.zanweitu);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		// Clears any tint left on a reused view; the loop at the end puts it back if the image is
		// selected.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			public void onClick(View v) {
				// 已经选择过该图片
				boolean ishas = false;
				// An index loop lets the match be removed by position and then stop.
				for(int i=0;i< mSelectedImage.size();i++){
					Simage si = mSelectedImage.get(i);
					if ((mDirPath + "/" + item).equals(si.getImagepath())) {
						ishas = true;
						mSelectedImage.remove(i);
						mSelect.setImageResource(R.drawable.picture_unselected);
						mImageView.setColorFilter(null);
						break;
					}
				}
				if (!ishas) {
					// 未选择该图片
					int left = maxNum - choosedNum;
					LogUtil.e("left:"+left);
					LogUtil.e("mSelectedImage.size():"+mSelectedImage.size());
					LogUtil.e("maxNum="+maxNum);
					// With a quota of 6 and 6 already picked, this fails and the toast is shown
					// instead.
					if (mSelectedImage.size()<left) {
						// The current time stays as the label when the EXIF date is missing or
						// unreadable.
						String img_date = Utils.DATE_TIME_FORMATER.format(new Date());
						try {
							ExifInterface exif = new ExifInterface(mDirPath + "/" + item);
							 // EXIF dates look like "yyyy:MM:dd HH:mm:ss", so only the date part
							 // gets dashes. A missing tag throws here and is caught below.
							 String[] temp = exif.getAttribute(ExifInterface.TAG_DATETIME).split(" ");
			                 temp[0]=temp[0].replace(":", "-");
			                 img_date = temp[0]+" "+temp[1];
			                 LogUtil.e("img_date:"+img_date);
						} catch (Exception ee) {
							ee.printStackTrace();
						}
						Simage si = new Simage();
						si.setImagepath(mDirPath + "/" + item);
						si.setMarktxt(img_date);
						mSelectedImage.add(si);
						mSelect.setImageResource(R.drawable.pictures_selected);
						// A semi-transparent black tint darkens the selected thumbnail.
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					}else{
						Toast.makeText(context, "您最多只能选择"+maxNum+"张照片", Toast.LENGTH_SHORT).show();
					}
				}
				((PictureChooseActivity)context).setChooseNum(mSelectedImage.size());
			}

		});

		// 已选中的图片在复用时恢复选中状态
		for (Simage si : mSelectedImage) {
			if ((mDirPath + "/" + item).equals(si.getImagepath())) {
				mSelect.setImageResource(R.drawable.pictures_selected);
				mImageView.setColorFilter(Color.parseColor("#77000000"));
				break;
			}
		}

	}

}
