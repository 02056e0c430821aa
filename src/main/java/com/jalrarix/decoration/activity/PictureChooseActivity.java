/*
 * Picks up to maxNum − choosedNum images from folders on external storage. onCreate scans the
 * storage root for folders holding jpg, jpeg or png files and keeps them in two parallel lists,
 * the fullest folder first. The grid shows one folder at a time through MyAdapter. Picks carry
 * over when another folder is shown, and the finish button appends them to Global.SelectedImage.
 */
package com.jalrarix.decoration.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Simage;
import com.jalrarix.decoration.tools.MyAdapter;
import com.jalrarix.decoration.utils.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Picks up to maxNum - choosedNum images from the image folders on the device's storage. The picks
 * are appended to Global.SelectedImage, where the screen that opened this one reads them.
 */
public class PictureChooseActivity extends BaseActivity implements View.OnClickListener {
	private GridView id_gridView;
	private TextView id_choose_dir;
	private TextView id_total_count;
	private TextView text_area_id;
	private MyAdapter mAdapter;
	/**
	 * maxNum is the total allowed and choosedNum the number already picked before this screen;
	 * maxNum 9 with choosedNum 3 leaves room for 6.
	 */
	private int maxNum, choosedNum;
	/** Folders holding images, the fullest first. */
	private List<File> mDirs = new ArrayList<File>();
	/**
	 * Same indexes as mDirs; each entry holds only file names, and the folder supplies the path.
	 */
	private List<List<String>> mDirImages = new ArrayList<List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_choose);
		maxNum = getIntent().getIntExtra("maxNum", 1);
		choosedNum = getIntent().getIntExtra("choosedNum", 0);
		((TextView) findViewById(R.id.text_title_id)).setText("选择图片");
		findViewById(R.id.back_btn).setOnClickListener(this);
		text_area_id = (TextView) findViewById(R.id.text_area_id);
		text_area_id.setOnClickListener(this);
		id_gridView = (GridView) findViewById(R.id.id_gridView);
		id_choose_dir = (TextView) findViewById(R.id.id_choose_dir);
		id_choose_dir.setOnClickListener(this);
		id_total_count = (TextView) findViewById(R.id.id_total_count);
		// The scan starts at the storage root, depth 0.
		findDirs(Environment.getExternalStorageDirectory(), 0);
		if (mDirs.isEmpty()) {
			id_choose_dir.setText("没有找到图片");
			id_total_count.setText("0张");
			setChooseNum(0);
		} else {
			showDir(0);
		}
	}

	private static boolean isImage(String name) {
		String n = name.toLowerCase();
		return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png");
	}

	/** Collects the folders with images, four levels deep, skipping hidden ones. */
	private void findDirs(File dir, int depth) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Newest first, so each folder's names are listed from the latest file.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
			}
		});
		List<String> images = new ArrayList<String>();
		for (File f : files) {
			if (f.isDirectory()) {
				// Children are scanned down to depth 4; a folder at depth 4 is listed but not
				// entered.
				if (depth < 4 && !f.getName().startsWith(".")) {
					findDirs(f, depth + 1);
				}
			} else if (isImage(f.getName())) {
				images.add(f.getName());
			}
		}
		if (images.size() > 0) {
			int i = 0;
			// The new folder goes after every folder with at least as many images, so equal counts
			// keep the order in which they were found. With counts [12, 5], a new folder of 5 goes
			// last.
			while (i < mDirImages.size() && mDirImages.get(i).size() >= images.size()) {
				i++;
			}
			mDirs.add(i, dir);
			mDirImages.add(i, images);
		}
	}

	private void showDir(int index) {
		// The picks made in other folders stay picked.
		List<Simage> picked = mAdapter == null ? null : mAdapter.mSelectedImage;
		mAdapter = new MyAdapter(this, mDirImages.get(index), R.layout.picture_choose_item,
				mDirs.get(index).getAbsolutePath(), maxNum, choosedNum);
		if (picked != null) {
			mAdapter.mSelectedImage = picked;
		}
		id_gridView.setAdapter(mAdapter);
		id_choose_dir.setText(mDirs.get(index).getName());
		// 张 follows the image count.
		id_total_count.setText(mDirImages.get(index).size() + "张");
		setChooseNum(mAdapter.mSelectedImage.size());
	}

	/** Called by MyAdapter after each tap with the number picked so far. */
	public void setChooseNum(int num) {
		// With maxNum 9, choosedNum 3 and 2 picked, this shows 完成(2/6).
		text_area_id.setText("完成(" + num + "/" + (maxNum - choosedNum) + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.id_choose_dir:
			// With no folders found there is nothing to choose from.
			if (mDirs.isEmpty()) {
				break;
			}
			String[] labels = new String[mDirs.size()];
			for (int i = 0; i < labels.length; i++) {
				labels[i] = mDirs.get(i).getName() + " (" + mDirImages.get(i).size() + ")";
			}
			new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showDir(which);
				}
			}).show();
			break;
		case R.id.text_area_id:
			if (mAdapter != null && mAdapter.mSelectedImage.size() > 0) {
				// Appends, so pictures picked earlier stay in the list.
				Global.SelectedImage.addAll(mAdapter.mSelectedImage);
				// The house-type screens move on once a picture is ready, as after a crop.
				Global.IS_PIC_CROP = true;
			}
			finish();
			break;
		default:
			break;
		}
	}
}
