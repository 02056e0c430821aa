/*
 * Fills a picture_grid_item row for each album folder with its name, its picture count and, as
 * cover, the folder's first picture drawn through the shared bitmap cache.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.ImageBucket;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.picture.BitmapCache;

/**
 * Album folders of PicFolderActivity: cover (first picture), name and picture count.
 */
public class ImageBucketAdapter extends RowAdapter<ImageBucket> {

	public ImageBucketAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, ImageBucket bucket) {
		holder.name.setText(bucket.getBucketName());
		// The count is followed by 张, so a folder of 12 pictures shows "12张".
		holder.desc.setText(bucket.getCount() + "张");
		if (bucket.getImageList() != null && bucket.getImageList().size() > 0) {
			ImageItem cover = bucket.getImageList().get(0);
			holder.img.setTag(cover.getImagePath());
			BitmapCache.getInstance().displayBmp(holder.img, cover.getThumbnailPath(), cover.getImagePath());
		} else {
			// An empty folder, or one with no list, clears the picture so a recycled row does not
			// keep another folder's cover.
			holder.img.setImageBitmap(null);
		}
	}
}
