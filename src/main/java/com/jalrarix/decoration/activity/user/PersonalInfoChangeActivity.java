/*
 * Lets the logged-in user change their avatar and open the nickname and password screens. Tapping
 * the avatar row opens ChoosePicDialog limited to one picture. The picked or captured image
 * returns in onActivityResult under request 25 or 26 and is passed to the system crop activity.
 * The cropped bitmap returns under request 20, is written as a PNG under imagePath and is uploaded
 * through MyApplication.postDecorationImg. The upload callback stores the returned images in
 * backList and posts request 8 with the small image path. onRequestSuccess then builds the new
 * avatar URL from backList's first entry and saves it on the login user.
 */
package com.jalrarix.decoration.activity.user;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.DecorationImage;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.http.BaseAsyncHttpActivity;
import com.jalrarix.decoration.http.HttpMethod;
import com.jalrarix.decoration.jsonparse.JSONException;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.picture.AlbumInitHelper;
import com.jalrarix.decoration.picture.CircleBitmapDisplayer;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.PictureUtil;
import com.jalrarix.decoration.view.ChoosePicDialog;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PersonalInfoChangeActivity extends BaseAsyncHttpActivity implements View.OnClickListener {
	private ImageView iv_back_btn;
	private TextView tv_include_title, tv_right, tv_personal_info_nickname_txt;
	private ImageView iv_personal_info_avatar_arrow;
	private View personal_info_avatar_layout;
	private View personal_info_nickname_layout;
	private View personal_info_pwd_layout;
	Bitmap photo;
	private MyApplication mMyApplication;
	private String imagePath;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_info);
		// Directory on external storage that receives the cropped avatar file; it is created up
		// front so saveMyBitmap can write into it.
		imagePath = Environment.getExternalStorageDirectory() + File.separator + "decoration" + File.separator;
		File file = new File(imagePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		mMyApplication = (MyApplication) getApplication();
		// Avatar display options: cached, drawn as a circle, with the default avatar shown for an
		// empty URI, after a failure and while loading.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).showImageForEmptyUri(R.drawable.avatar_normal).showImageOnFail(R.drawable.avatar_normal).showStubImage(R.drawable.avatar_normal)
		        .displayer(new CircleBitmapDisplayer()).build();
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onResume() {
		// Refreshes on every resume so that a nickname or avatar changed on another screen appears
		// when the user returns.
		tv_personal_info_nickname_txt.setText(mMyApplication.getLoginUser().getU_name());
		if (mMyApplication.isLogined())
			ImageLoader.getInstance().displayImage(mMyApplication.getLoginUser().getU_avatar(), iv_personal_info_avatar_arrow, options);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The capture URI lives only in this field, so it is saved across recreation. Otherwise a
		// capture result handled after the activity is rebuilt would find it null.
		if (takePictureUri != null) {
			outState.putParcelable("takePictureUri", takePictureUri);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		takePictureUri = savedInstanceState.getParcelable("takePictureUri");
	}

	@Override
	protected void initListener() {
		iv_back_btn.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		personal_info_avatar_layout.setOnClickListener(this);
		personal_info_nickname_layout.setOnClickListener(this);
		personal_info_pwd_layout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tv_right.setVisibility(View.VISIBLE);
		tv_include_title.setText(R.string.my_info_change);
		tv_right.setText(R.string.got_it);
		tv_personal_info_nickname_txt.setText(mMyApplication.getLoginUser().getU_name());
		ImageLoader.getInstance().displayImage(app.getLoginUser().getU_avatar(), iv_personal_info_avatar_arrow, options);
	}

	@Override
	protected void initView() {
		tv_include_title = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_title_id);
		tv_right = (TextView) findViewById(R.id.include_id).findViewById(R.id.text_area_id);
		iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(R.id.back_btn);
		personal_info_avatar_layout = (RelativeLayout) findViewById(R.id.personal_info_avatar_layout);
		personal_info_nickname_layout = (RelativeLayout) findViewById(R.id.personal_info_nickname_layout);
		personal_info_pwd_layout = (RelativeLayout) findViewById(R.id.personal_info_pwd_layout);
		tv_personal_info_nickname_txt = (TextView) findViewById(R.id.personal_info_nickname_txt);
		iv_personal_info_avatar_arrow = (ImageView) findViewById(R.id.personal_info_avatar_arrow);
	}

	@Override
	public void onRequestSuccess(int code, int statusCode, Header[] headers, String response) {
		switch (code) {
		// Request id 8 is the one changeAvatar uses.
		case 8:
			try {
				String msg = new JSONObject(response).get("msg").toString();
				// Only a result of "1" counts as success; the server message is toasted in both
				// cases.
				if (new JSONObject(response).get("result").toString().equals("1")) {
					// The new avatar URL joins the first uploaded image's img_ip with its img_s,
					// the same small path that changeAvatar sent. setUser then stores the updated
					// user.
					mMyApplication.getLoginUser().setU_avatar(backList.get(0).getImg_ip() + backList.get(0).getImg_s());
					ImageLoader.getInstance().displayImage(app.getLoginUser().getU_avatar(), iv_personal_info_avatar_arrow, options);
					mMyApplication.setUser(mMyApplication.getLoginUser());
					ActivityUtil.showToast(this, msg);
				} else
					ActivityUtil.showToast(this, msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onRequestFailure(int code, int errorCode, Header[] headers, String response) {

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.personal_info_avatar_layout:// 选择头像
			AlbumInitHelper.init();
			ChoosePicDialog dialogAvatar = new ChoosePicDialog(this);
			// Limits the dialog to one picture, which matches afterGetPicture using only the first
			// item.
			dialogAvatar.setPictureSize(1);
			dialogAvatar.show();
			break;
		case R.id.personal_info_nickname_layout:
			intent.setClass(this, ChangeNickNameActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_info_pwd_layout:
			intent.setClass(this, ChangePwdActivity.class);
			startActivity(intent);
			break;
		case R.id.back_btn:
			onBackPressed();
			break;
		// The title bar's right-hand text acts as a done button and returns RESULT_OK to the
		// caller.
		case R.id.text_area_id:
			setResult(RESULT_OK);
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// When the intent carries data, the chosen URI is resolved to a file path. Without it, the
		// image is read from takePictureUri and a media-scan broadcast is sent so the new file
		// gets indexed.
		case 26:
			if (resultCode == RESULT_OK) {
				ImageItem item = new ImageItem();
				if (data != null && data.getData() != null) {
					item.setImagePath(PictureUtil.getRealPath(this, data.getData()));
				} else {
					item.setImagePath(PictureUtil.getRealPath(this, takePictureUri));
					Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					i.setData(takePictureUri);
					sendBroadcast(i);
				}
				afterTakePicture(item);
			}
			break;
		case 25:
			if (resultCode == RESULT_OK) {
				// The returned extra is a serializable list of ImageItem.
				afterGetPicture((List<ImageItem>) data.getSerializableExtra("data"));
			}
			break;
		case 20:
			if (resultCode == RESULT_OK) {
				// The crop was started with return-data true, so the cropped bitmap arrives in the
				// extras under "data" rather than as a file.
				Bundle extras = data.getExtras();
				if (extras != null) {
					photo = extras.getParcelable("data");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					// The bitmap is written to imagePath plus tempFileName, and that path is what
					// gets uploaded.
					saveMyBitmap(imagePath + tempFileName, photo);
					ImageItem item = new ImageItem();
					item.setImagePath(imagePath + tempFileName);
					upLoadImg(item);

				}
			}
			break;
		}
	}

	/**
	 * Creates the file if needed and writes the bitmap to it as PNG; exceptions are printed and
	 * not rethrown.
	 */
	public void saveMyBitmap(String path, Bitmap bitmap) {
		File f = new File(path);
		try {
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Fixed when the activity instance is created, so every crop in that instance writes to the
	 * same file name.
	 */
	public String tempFileName = System.currentTimeMillis() + ".png";

	// 用户点击拍照时保存文件的uri
	private Uri takePictureUri;

	/**
	 * Inserts a JPEG entry into external MediaStore images and keeps its URI. The request-26 path
	 * falls back to this URI when the result carries no data.
	 */
	public Uri setTakePictureUri() {
		ContentValues values = new ContentValues(3);
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "示例相册");
		values.put(MediaStore.Images.Media.DESCRIPTION, "示例相册");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		takePictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return takePictureUri;
	}
	/**
	 * afterGetPicture:从本地相册获取照片之后的处理 <br/>
	 * 
	 * @param items
	 */
	protected void afterGetPicture(List<ImageItem> items) {
		// Only the first picked image is cropped.
		startPhotoZoom(Uri.fromFile(new File(items.get(0).getImagePath())));
		LogUtil.e("imageurl:::::", Uri.fromFile(new File(items.get(0).getImagePath())).toString());
	}

	/**
	 * Asks the system crop activity for a square crop scaled to 230 by 230, with the bitmap
	 * returned inline; the result is handled as request 20 in onActivityResult.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 230);
		intent.putExtra("outputY", 230);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 20);
	}

	/**
	 * 拍照之后的处理
	 * 
	 * @param item
	 */
	protected void afterTakePicture(ImageItem item) {
		LogUtil.e("imageurl:::::", item.getImagePath());
		startPhotoZoom(Uri.fromFile(new File(item.getImagePath())));
	}

	/**
	 * Holds the images returned by the last upload. onRequestSuccess reads its first entry once
	 * request 8 succeeds, so it must be filled before changeAvatar is called.
	 */
	private ArrayList<DecorationImage> backList = new ArrayList<DecorationImage>();
	/**
	 * Uploads a single item. On success the first returned image's small path goes on to
	 * changeAvatar; on failure only a log line is written.
	 */
	void upLoadImg(ImageItem item) {
		List<ImageItem> contentItems = new ArrayList<ImageItem>();
		contentItems.add(item);
		try {
			mMyApplication.postDecorationImg(contentItems, new MyApplication.ImgCallback() {

				@Override
				public void result(ArrayList<DecorationImage> back) {
					backList.clear();
					backList.addAll(back);
					LogUtil.e("图片上传::", back.get(0).getImg_l());
					LogUtil.e("图片上传::", back.get(0).getImg_s());
					changeAvatar(back.get(0).getImg_s());
				}

				@Override
				public void badResult() {
					LogUtil.e("图片上传::", "badResult");
				}
			}, PersonalInfoChangeActivity.this, true, 0);
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the profile update with the uploaded small image path as u_avatar; the reply arrives
	 * in onRequestSuccess under id 8.
	 */
	private void changeAvatar(String img_avatar) {
		RequestParams params = new RequestParams();
		params.put("u_id", mMyApplication.getLoginUser().getU_id());
		params.put("u_nickname", "");
		params.put("u_avatar", img_avatar);
		params.put("password", "");
		params.put("pre_pwd", "");
		mAsyncHttpControl.addAsyncHttpRquest(8, "https://api.decoration.example/userAction_updateInfo.action", HttpMethod.POST, params);
	}

	@Override
	protected void doRequset() {

	}
}
