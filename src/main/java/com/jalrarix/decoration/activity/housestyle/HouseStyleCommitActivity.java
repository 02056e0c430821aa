/*
 * Lets the user take a photo with the camera or pick one from the album, crops a camera photo to a
 * 200x200 square, and then moves on to MessageCommitActivity, passing along the x_id, x_name and
 * a_name extras it was started with. Global.SelectedImage and Global.IS_PIC_CROP hold the shared
 * state. The camera result (request 1) stores the photo path and starts the crop (request 2). The
 * crop result sets the flag. onResume then sees the flag and forwards.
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

public class HouseStyleCommitActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout take_picture_id;
	private RelativeLayout choose_picture_id;
	private ImageView back_btn;
	private TextView text_title_id;
	/**
	 * Output path handed to the camera. It is kept in a field because the camera result is read
	 * from this path in onActivityResult, not from the result intent.
	 */
	private String path;
	/**
	 * x_id, x_name and a_name come from the launching intent and are passed on unchanged to
	 * MessageCommitActivity.
	 */
	private String x_id;
	private String x_name;

	private String a_name;
	private TextView tv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housestylecommit_xml);
		Intent tIntent = getIntent();
		this.x_id = tIntent.getStringExtra("x_id");
		this.x_name = tIntent.getStringExtra("x_name");
		this.a_name = tIntent.getStringExtra("a_name");
		LogUtil.e("x_id:" + x_id);
		LogUtil.e("x_name:" + x_name);
		LogUtil.e("a_name:" + a_name);
		initView();
		initData();
		initListener();
	}

	/**
	 * When returning from the crop, Android calls onActivityResult before onResume, so a flag set
	 * there is already visible here. The flag is cleared after forwarding so that coming back to
	 * this screen does not forward a second time.
	 */
	@Override
	protected void onResume() {
		// once a picture has been cropped, continue to the message form
		if (Global.SelectedImage.size() > 0 && Global.IS_PIC_CROP) {
			LogUtil.e("onResume()............");
			Intent intent = new Intent(this,
					MessageCommitActivity.class);
			intent.putExtra("x_id", x_id);
			intent.putExtra("x_name", x_name);
			intent.putExtra("a_name", a_name);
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
			Intent it = new Intent(HouseStyleCommitActivity.this,
					BaiduTalkWebActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * This screen is started without a request code, so no result reaches onActivityResult.
	 * Continuing afterwards depends only on the shared list and flag that onResume checks.
	 */
	private void startAlbum() {
		Intent it = new Intent(HouseStyleCommitActivity.this,PictureChooseActivity.class);
		it.putExtra("maxNum", 1);
		it.putExtra("choosedNum", 0);
		startActivity(it);
	}

	private void startTakePicture() {

		// The file name is IMG_ plus the current milliseconds, so each capture gets its own file
		// in the album folder.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String filePath = Utils.getAlbumFile(this) + "/IMG_"
				+ System.currentTimeMillis() + ".jpg";
		File file = new File(filePath);
		this.path = filePath;
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		startActivityForResult(intent, 1);
	}

	private void initView() {

		// Starting with an empty shared list keeps a selection left by another screen from
		// satisfying the check in onResume.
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

		text_title_id.setText(getResources().getString(R.string.my_design));
	}

	private void initListener() {
		back_btn.setOnClickListener(this);
		take_picture_id.setOnClickListener(this);
		choose_picture_id.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The outer switch is on resultCode and the inner check is on requestCode: 1 is the camera
		// and 2 is the crop.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == 1) {
				
				// A fresh list replaces any earlier selection, so exactly one image is held.
				Global.SelectedImage = new ArrayList<Simage>();
				Simage si = new Simage();
				si.setImagepath(path);
				Global.SelectedImage.add(si);

				File file = new File(Global.SelectedImage.get(0).getImagepath());
				// If the camera wrote no file, an empty one is created so the crop is given a URI
				// to a file that exists.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// createTempCropImageFile runs before gotoCrop. It rewrites the first entry's path
				// to the crop output, so after cropping the list points at the cropped file, not
				// the original photo.
				gotoCrop(Uri.fromFile(file), 200, 200,
						createTempCropImageFile(this));

			} else if (requestCode == 2) {
				LogUtil.e("剪切完成");
				Global.IS_PIC_CROP = true;
			}
			break;
		// Cancelling the crop drops the selection. Cancelling the camera leaves the list as it
		// was.
		case RESULT_CANCELED:
			if (requestCode == 2) {
				Global.SelectedImage = new ArrayList<Simage>();
				Global.IS_PIC_CROP = false;
			}
			break;
		}

	}

	/**
	 * Requests a 1:1 crop scaled to width x height (200x200 here), written to file, with the
	 * result coming back under request code 2.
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
	 * Builds <album dir>/<millis>.jpg and, when the shared list is non-empty, points its first
	 * entry at that path. If creating the file fails, the error is only printed and the file
	 * object is still returned.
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
