package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.WalletBill;
import com.jalrarix.decoration.utils.Finder;

/**
 * Bills of the wallet (MyWalletActivity): what, when and how much.
 */
public class WalletBillListAdapter extends BaseListAdapter<WalletBill> {

	public WalletBillListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.record_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletBill item = getItem(position);
		holder.name.setText(item.getW_name());
		holder.time.setText(item.getW_time());
		holder.extra.setText(item.getW_money());
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView time;
		TextView extra;

		ViewHolder(View v) {
			name = Finder.find(v, R.id.item_name);
			time = Finder.find(v, R.id.item_time);
			extra = Finder.find(v, R.id.item_extra);
		}
	}
}
