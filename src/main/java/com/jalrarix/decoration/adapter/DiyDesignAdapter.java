package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.DiyEffect;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Utils;

/**
 * DIY design effects of the DIY tab (DiyDesignFragment).
 */
public class DiyDesignAdapter extends BaseListAdapter<DiyEffect> {

	public DiyDesignAdapter(Context context) {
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
		DiyEffect item = getItem(position);
		Utils.displayImage(item.getE_img(), holder.img);
		holder.name.setText(item.getE_name());
		holder.desc.setText(Utils.isEmpty(item.getE_price()) ? "" : "参考报价: " + item.getE_price() + "万");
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
