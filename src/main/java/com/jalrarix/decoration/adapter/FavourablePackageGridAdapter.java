package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.FavourablePackage;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Utils;

/**
 * 优惠包 packages on the store home (MaterialsStoreFragment).
 */
public class FavourablePackageGridAdapter extends BaseListAdapter<FavourablePackage> {

	public FavourablePackageGridAdapter(Context context) {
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
		FavourablePackage item = getItem(position);
		Utils.displayImage(item.getP_img(), holder.img);
		holder.name.setText(item.getP_name());
		holder.desc.setText("套餐价 ￥" + item.getP_price());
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
