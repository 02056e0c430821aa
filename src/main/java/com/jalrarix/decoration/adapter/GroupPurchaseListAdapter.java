package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Goods;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Utils;

/**
 * 今日团购 goods in GroupPurchaseListActivity.
 */
public class GroupPurchaseListAdapter extends BaseListAdapter<Goods> {

	public GroupPurchaseListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.picture_list_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Goods item = getItem(position);
		Utils.displayImage(item.getG_img(), holder.img);
		holder.name.setText(item.getG_name());
		holder.desc.setVisibility(View.GONE);
		holder.extra.setText("团购价 ￥" + item.getG_price());
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView name;
		TextView desc;
		TextView extra;

		ViewHolder(View v) {
			img = Finder.find(v, R.id.item_img);
			name = Finder.find(v, R.id.item_name);
			desc = Finder.find(v, R.id.item_desc);
			extra = Finder.find(v, R.id.item_extra);
		}
	}
}
