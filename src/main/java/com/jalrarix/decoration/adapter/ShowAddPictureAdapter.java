/*
 * Renders ImageItem cells from the list held by BaseListAdapter. Local files are loaded through
 * BitmapCache, or a network thumbnail through ImageLoaderUtil, depending on showFromNet. In
 * network mode one lazily created LoadingDialog is shared by every cell. The shared listener shows
 * that dialog when a load starts and dismisses it when the load completes, fails or is cancelled.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.picture.BitmapCache;
import com.jalrarix.decoration.utils.ImageLoaderUtil;
import com.jalrarix.decoration.view.LoadingDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ShowAddPictureAdapter extends BaseListAdapter<ImageItem> {
	/**
	 * With this constructor showFromNet stays false, so images come from local paths.
	 */
	public ShowAddPictureAdapter(Context context) {
		super(context);
	}

	public ShowAddPictureAdapter(Context context, boolean showFromNet) {
		super(context);
		this.showFromNet = showFromNet;
	}

	private boolean showFromNet;

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View box=convertView;
		ViewHolder holder;
		if (box == null) {
			box = LinearLayout.inflate(context, R.layout.item_show_add_pic,
					null);
			holder = new ViewHolder();
			holder.iv_photo = (ImageView) box.findViewById(R.id.iv_photo);
			box.setTag(holder);
		}
		else {
			holder = (ViewHolder) box.getTag();
		}
		if (!showFromNet) {
			// Passes both the thumbnail and the full image path for the item at this position.
			BitmapCache.getInstance().displayBmp(holder.iv_photo,
					list.get(position).getThumbnailPath(), list.get(position).getImagePath());
		} else {
			// The dialog must exist before the loader starts, because the listener's callbacks use
			// the loadingDialog field directly.
			loadingDialog = getLoadingDialog(context);
			ImageLoaderUtil.getInstance().displayImage(list.get(position).getThumbpath(), holder.iv_photo, listener);
		}
		return box;
	}

	static class ViewHolder {
		ImageView iv_photo;
	}

	private LoadingDialog loadingDialog;
	/**
	 * Creates the dialog only on the first call and returns the same cancelable instance after
	 * that.
	 */
	public LoadingDialog getLoadingDialog(Context context) {
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(context, R.style.dialog);
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

	/**
	 * A single listener instance serves every cell, so all network loads drive the same dialog.
	 */
	private ImageLoadingListener listener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			loadingDialog.show();
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
			loadingDialog.dismiss();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			loadingDialog.dismiss();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			loadingDialog.dismiss();
		}
	};

}
