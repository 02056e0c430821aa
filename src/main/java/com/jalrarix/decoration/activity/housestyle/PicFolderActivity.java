/*
 * Lists the device's picture folders in a grid and, on a tap, opens AlbumActivity for that folder,
 * passing on the picture-size limit this screen was started with. Before anything is shown it
 * copies AlbumInitHelper's shared list of chosen pictures. The system back key restores that copy
 * and the selected flags, discarding choices made meanwhile. When AlbumActivity returns RESULT_OK,
 * its "data" extra becomes this screen's result and the screen closes.
 */
package com.jalrarix.decoration.activity.housestyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.adapter.ImageBucketAdapter;
import com.jalrarix.decoration.entity.ImageBucket;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.picture.AlbumInitHelper;
import com.jalrarix.decoration.utils.PictureUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹选择列表
 */
public class PicFolderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Extra keys read by AlbumActivity: whether it was opened from here, the tapped folder
	 * position, and the picture-size limit.
	 */
	public static final String FROM_ALBUM = "from_album";
	public static final String EXTRA_FOLDER_POSTION = "postion";
	public static final String PICTURESIZE = "picturesize";
	private static final int IMGREQESCODE = 0;
	private List<ImageBucket> dataList;
	private ImageBucketAdapter adapter;// 自定义的适配器
	/**
	 * A separate list holding the chosen pictures as they were on opening; later changes to the
	 * shared list do not alter it, although the items themselves are shared.
	 */
	private List<ImageItem> preChoosedPicList;
	private GridView gridView;
	// 标题
	private TextView tv_include_title, tv_more;
	private ImageView iv_back_btn;// 返回btn

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_bucket);
		// Must run before initView, which reads the helper's chosen list and folder list.
		AlbumInitHelper.init();
		initView();
		initData();
	}

	@Override
	public void onBackPressed() {
		// First clears the flag on every currently chosen item, then sets it on the snapshot
		// items, so an item found in both lists ends up selected.
		for (ImageItem item : AlbumInitHelper.getChoosedPicList()) {
			item.setSelected(false);
		}
		for (ImageItem item : preChoosedPicList) {
			item.setSelected(true);
		}
		// The shared list's contents are replaced rather than the list itself, so other holders of
		// that list see the restored choice.
		AlbumInitHelper.getChoosedPicList().clear();
		AlbumInitHelper.getChoosedPicList().addAll(preChoosedPicList);
		super.onBackPressed();
	}

	protected void initView() {
		tv_include_title = (TextView) findViewById(R.id.include_id)
				.findViewById(R.id.text_title_id);
		iv_back_btn = (ImageView) findViewById(R.id.include_id).findViewById(
				R.id.back_btn);
		// Found from the activity root rather than inside the included title bar.
		tv_more = (TextView) findViewById(R.id.text_area_id);

		preChoosedPicList = new ArrayList<ImageItem>();
		preChoosedPicList.addAll(AlbumInitHelper.getChoosedPicList());
		dataList = AlbumInitHelper.getAlbumFolderList();

		// A null or empty folder list triggers a rebuild and a second read.
		if (dataList == null || dataList.size() <= 0) {
			AlbumInitHelper.reBuild();
			dataList = AlbumInitHelper.getAlbumFolderList();
		}

		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(this);
		adapter.addAll(dataList);
		gridView.setAdapter(adapter);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PicFolderActivity.this,
						AlbumActivity.class);
				intent.putExtra(FROM_ALBUM, true);
				intent.putExtra(EXTRA_FOLDER_POSTION, position);
				// Falls back to PictureUtil.MAXPICTURESIZE when the caller set no limit.
				intent.putExtra(
						PICTURESIZE,
						getIntent().getIntExtra(PICTURESIZE,
								PictureUtil.MAXPICTURESIZE));
				startActivityForResult(intent, IMGREQESCODE);
			}
		});

		iv_back_btn.setOnClickListener(this);
	}

	protected void initData() {

		iv_back_btn.setOnClickListener(this);
		tv_include_title.setText(R.string.bucket);
		tv_more.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or other result leaves this folder list open.
		if (resultCode == Activity.RESULT_OK && requestCode == IMGREQESCODE) {
			Intent intent = new Intent();
			intent.putExtra("data", data.getSerializableExtra("data"));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Calling finish() here skips onBackPressed, so the chosen-picture restore there does not
		// run on this path.
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

}
