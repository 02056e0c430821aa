/*
 * Bottom sheet offering three actions: take a photo with the camera, pick pictures in
 * PictureChooseActivity, or cancel. Each tap closes the dialog. The camera action picks a new file
 * path under the album directory and reports it to the listener before the camera starts, so the
 * caller knows where the image will be written when the activity result for request code 1 comes
 * back.
 */
package com.jalrarix.decoration.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.PictureChooseActivity;
import com.jalrarix.decoration.utils.Utils;

import java.io.File;

public class PhotoDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private OnTakePhotoListener listener;
	/**
	 * maxNum and choosedNum are not used here; they are passed unchanged as extras to
	 * PictureChooseActivity.
	 */
	private int maxNum;
	private int choosedNum;

	public PhotoDialog(Context context, int maxNum,int choosedNum) {
		super(context, R.style.DialogTheme);
		this.context = context;
		this.maxNum=maxNum;
		this.choosedNum=choosedNum;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_picture);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		((TextView) findViewById(R.id.take_photo)).setOnClickListener(this);
		((TextView) findViewById(R.id.select)).setOnClickListener(this);
		((TextView) findViewById(R.id.cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo:
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
            //下面这句指定调用相机拍照后的照片存储的路径   
            String photoPath = Utils.getAlbumFile(context)+"/IMG_"+System.currentTimeMillis()+".jpg";
            File file=new File(photoPath);
            // With EXTRA_OUTPUT set, the camera writes to this file rather than returning the
            // image, so the caller needs this path to find the photo.
            if(listener!=null)
            	listener.onTakePhoto(photoPath);
            // The next call casts context to Activity, so this dialog must be built with an
            // Activity, which then receives the result in onActivityResult with request code 1.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));   
			((Activity) context).startActivityForResult(intent, 1);
			break;
		case R.id.select:
			Intent it = new Intent(context, PictureChooseActivity.class);
			it.putExtra("maxNum", maxNum);
			it.putExtra("choosedNum", choosedNum);
			// Started without asking for a result, so this dialog gets nothing back from the
			// picker.
			context.startActivity(it);
			break;
		case R.id.cancel:
			break;

		default:
			break;
		}
		// Reached after every branch, including cancel and unknown ids.
		dismiss();
	}

	public void show(OnTakePhotoListener listener) {
		this.listener = listener;
		show();
	}

	public interface OnTakePhotoListener {
		public void onTakePhoto(String picPath);
	}

}
