package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.E_goods_data;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Utils;

/**
 * Part types of an effect (sofa, lamp…) in the side list of the DIY designer.
 */
public class HouseTypeAdapter extends BaseListAdapter<E_goods_data> {

	public HouseTypeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.house_type_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		E_goods_data item = getItem(position);
		Utils.displayImage(item.getT_img(), holder.img);
		holder.name.setText(item.getT_name());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;

		ViewHolder(View v) {
			img = Finder.find(v, R.id.item_img);
			name = Finder.find(v, R.id.item_name);
		}
	}
}
