package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.ImageBucket;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.picture.BitmapCache;
import com.jalrarix.decoration.utils.Finder;

/**
 * Album folders of PicFolderActivity: cover (first picture), name and picture count.
 */
public class ImageBucketAdapter extends BaseListAdapter<ImageBucket> {

	public ImageBucketAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.picture_grid_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bucket = getItem(position);
		holder.name.setText(bucket.getBucketName());
		holder.desc.setText(bucket.getCount() + "张");
		if (bucket.getImageList() != null && bucket.getImageList().size() > 0) {
			ImageItem cover = bucket.getImageList().get(0);
			holder.img.setTag(cover.getImagePath());
			BitmapCache.getInstance().displayBmp(holder.img, cover.getThumbnailPath(), cover.getImagePath());
		} else {
			holder.img.setImageBitmap(null);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView desc;

		ViewHolder(View v) {
			img = Finder.find(v, R.id.item_img);
			name = Finder.find(v, R.id.item_name);
			desc = Finder.find(v, R.id.item_desc);
		}
	}
}
