/*
 * Shows one image full screen in a zoomable PhotoView, loaded from the img_path extra, and lets
 * the user save it. A tap on the image or on the_layout closes the activity. A long press opens a
 * dialog, and choosing save writes the shown bitmap to the album folder as a JPEG.
 */
package com.jalrarix.decoration.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.dalmelin.dmage.PhotoView;
import cn.dalmelin.dmage.PhotoViewAttacher;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.dialog.PictureLongClickDialog;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * @Title: HouseStylePictureShowActivity.java
 * @Description: 户型详情大图浏览
 */
public class HouseStylePictureShowActivity extends BaseActivity implements View.OnClickListener {
	private PhotoView image;
	private LinearLayout the_layout;
	private String img_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_style_big_picture_show);
		// Path of the image to show; HouseStyleDetailActivity passes its big image under this key.
		img_path = getIntent().getStringExtra("img_path");
		initView();
	}

	private void initView() {
		image = (PhotoView) findViewById(R.id.image);
		Utils.displayImage(img_path, image);
		// Taps on the image go through PhotoView's own listener, which closes the page just as a
		// click on the surrounding layout does.
		image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		});
		image.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				LogUtil.e("onLongClick......");
				savePicture(image);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		the_layout = (LinearLayout) findViewById(R.id.the_layout);
		the_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.the_layout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 长按图片保存在本地。
	 * 
	 * @param imageView
	 */
	private void savePicture(final ImageView imageView) {
		new PictureLongClickDialog(context).show(new PictureLongClickDialog.OnChooseFinishListener() {
			@Override
			public void onChoose(boolean is_save) {
				if (is_save) {
					// The saved file is the bitmap currently shown, re-encoded as JPEG at quality
					// 100, not the original downloaded file. Before the image has loaded there is
					// nothing to save.
					if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
						Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
					// The name is IMG_ plus the current time in milliseconds, so saves made in
					// different milliseconds get distinct files in the folder returned by
					// Utils.getAlbumFile.
					String imagePath = Utils.getAlbumFile(context) + "/IMG_" + System.currentTimeMillis() + ".jpg";
					File file = new File(imagePath);
					LogUtil.e(imagePath);
					try {
						FileOutputStream out = new FileOutputStream(file);
						// Any error while opening or writing the file lands in the catch and shows
						// the failure toast; on success the toast shows the full path.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
						Toast.makeText(context, "图片保存成功：" + imagePath, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		});
	}

}
