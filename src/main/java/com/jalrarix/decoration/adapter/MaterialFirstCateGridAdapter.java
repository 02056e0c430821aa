package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.MaterialCategory;
import com.jalrarix.decoration.utils.Finder;

/**
 * First-level store categories (建材, 家具, 家纺) on the store home.
 */
public class MaterialFirstCateGridAdapter extends BaseListAdapter<MaterialCategory> {

	public MaterialFirstCateGridAdapter(Context context) {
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
		MaterialCategory item = getItem(position);
		holder.img.setImageResource(item.getT_icon_resid());
		holder.name.setText(item.getT_name());
		holder.desc.setVisibility(View.GONE);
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
