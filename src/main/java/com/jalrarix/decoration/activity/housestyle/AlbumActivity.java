/*
 * Shows the images of one album folder in a grid, lets the user tick up to maxSize of them, and
 * returns the ticked list. choosedPicList is the very list AlbumInitHelper.getChoosedPicList
 * returns, so changes made here are seen by whatever else reads that helper. A copy taken at
 * start, preChoosedPicList, lets back navigation undo the session's ticks. Confirming puts the
 * shared list into the result intent under "data".
 */
package com.jalrarix.decoration.activity.housestyle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.adapter.ImageGridAdapter;
import com.jalrarix.decoration.adapter.ShowAddPictureAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.picture.AlbumInitHelper;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.PictureUtil;
import com.jalrarix.decoration.view.HorizontalListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择相册
 */
public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final String  PICTURESIZE = "picturesize";
	/**
	 * Default cap on selections; onCreate replaces it with the PICTURESIZE extra when the caller
	 * supplies one.
	 */
	private int maxSize = PictureUtil.MAXPICTURESIZE;
	private List<ImageItem> choosedPicList;// 已选择的图片
	private List<ImageItem> allPicList;// 全部图片
	/**
	 * Copy of the selection as it stood on entry, used to restore it on back.
	 */
	private List<ImageItem> preChoosedPicList;
	private ShowAddPictureAdapter pictureAdapter;
	private ImageGridAdapter albumAdapter;
	private GridView gv_photo;
	private HorizontalListView hl_photo;
	private Button btn_positive;
	private ImageView back_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_album);
		maxSize = getIntent().getIntExtra(PICTURESIZE, PictureUtil.MAXPICTURESIZE);
		initView();
	}
	

	@Override
	public void onBackPressed() {
		// Clearing the flag on the current picks before setting it on the earlier ones means items
		// in both lists end up selected and items added this session end up unselected. The shared
		// list is then reset to the earlier contents.
		for(ImageItem item: choosedPicList){
			item.setSelected(false);
		}
		for(ImageItem item: preChoosedPicList){
			item.setSelected(true);
		}
		AlbumInitHelper.getChoosedPicList().clear();
		AlbumInitHelper.getChoosedPicList().addAll(preChoosedPicList);
		super.onBackPressed();
	};

	protected void initView() {
		back_btn = (ImageView) findViewById(R.id.back_btn);
		preChoosedPicList = new ArrayList<ImageItem>();
		preChoosedPicList.addAll(AlbumInitHelper.getChoosedPicList());
		choosedPicList = AlbumInitHelper.getChoosedPicList();
		// The folder index comes from the extra "postion", with a default of 0.
		allPicList = AlbumInitHelper.getAlbumFolderList().get(getIntent().getIntExtra("postion", 0)).getImageList();

		gv_photo = (GridView) findViewById(R.id.gv_photo);
		albumAdapter = new ImageGridAdapter(this, choosedPicList);
		// Called by the grid adapter when it changes the selection itself; it refreshes the strip
		// and the button count.
		albumAdapter.setTextCallback(new ImageGridAdapter.ImgChooseCallback() {
			@Override
			public void selectedChangedListener() {
				pictureAdapter.notifyDataSetChanged();
				notifyButtonText();
			}
		});
		albumAdapter.setMaxSize(maxSize);
		albumAdapter.addAll(allPicList);
		gv_photo.setAdapter(albumAdapter);

		// 取消点击时,默认的黄色背景
		gv_photo.setSelector(new ColorDrawable(Color.TRANSPARENT));

		btn_positive = (Button) findViewById(R.id.btn_positive);

		gv_photo.setOnItemClickListener(this);

		hl_photo = (HorizontalListView) findViewById(R.id.hl_photo);
		pictureAdapter = new ShowAddPictureAdapter(this);
		pictureAdapter.addAll(choosedPicList);
		hl_photo.setAdapter(pictureAdapter);
		hl_photo.setOnItemClickListener(this);

		notifyButtonText();

		btn_positive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection shows a toast and keeps the page open instead of returning a
				// result.
				if (choosedPicList.size() <= 0) {
					Toast.makeText(AlbumActivity.this, R.string.text_choose_zero_picture, Toast.LENGTH_SHORT).show();
				} else {
					Intent data = new Intent();
					data.putExtra("data", (Serializable) choosedPicList);
					setResult(RESULT_OK, data);
					finish();
				}

			}
		});

		// One-shot listener that removes itself on the first layout, once the grid has a width.
		// Item height is (width − 12·density) / 3; for example, width 1080 and density 3 give
		// (1080 − 36) / 3 = 348.
		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				gv_photo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				albumAdapter.setItemHeight((int) (gv_photo.getWidth() - 9 * MyApplication.getInstance().getDensity() - 3 * MyApplication
						.getInstance().getDensity()) / 3);
				albumAdapter.notifyDataSetInvalidated();
			}
		};
		gv_photo.getViewTreeObserver().addOnGlobalLayoutListener(listener);

		back_btn.setOnClickListener(this);

	}

	private void notifyButtonText() {
		// The label reads, for example, "3/9 " followed by the submit text, and only the submit
		// text when nothing is picked.
		btn_positive.setText((choosedPicList.size() <= 0 ? "" : choosedPicList.size() + "/" + maxSize + " ")
				+ getString(R.string.text_apply_submit));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == gv_photo) {
			List<ImageItem> choosedList = albumAdapter.getSelectedList();
			ImageItem imageItem = albumAdapter.getList().get(position);
			String imgPath = imageItem.getImagePath();
			if (!TextUtils.isEmpty(imgPath)) {
				// PNG files are refused by extension, either ".png" or ".PNG" only; a mixed-case
				// ending such as ".Png" passes this check.
				if (imgPath.endsWith(".png") || imgPath.endsWith(".PNG")) {
					ActivityUtil.showToast(getApplicationContext(),
							getString(R.string.text_picture_png, maxSize, albumAdapter.getList().size()));
				} else {
					// The cap applies only to adding. With maxSize 9 and 9 picked, tapping an
					// unpicked image shows the prompt, while tapping a picked one still removes
					// it.
					if (!imageItem.isSelected() && choosedList.size() >= maxSize) {
						ActivityUtil.showToast(this,
								getString(R.string.text_picture_prompt, maxSize, choosedList.size()));
					} else if (imageItem.isSelected()) {
						choosedList.remove(imageItem);
						imageItem.setSelected(imageItem.isSelected() ? false : true);
						albumAdapter.notifyDataSetChanged();
						pictureAdapter.notifyDataSetChanged();
					} else {
						imageItem.setSelected(imageItem.isSelected() ? false : true);
						choosedList.add(imageItem);
						albumAdapter.notifyDataSetChanged();
						pictureAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (parent == hl_photo) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;

		default:
			break;
		}

	}

}
