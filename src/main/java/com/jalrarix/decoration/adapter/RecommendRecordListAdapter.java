package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.RecommendRecord;
import com.jalrarix.decoration.utils.Finder;

/**
 * Rewarded shares and recommendations (RecommendRecordActivity).
 */
public class RecommendRecordListAdapter extends BaseListAdapter<RecommendRecord> {

	public RecommendRecordListAdapter(Context context) {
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
		RecommendRecord item = getItem(position);
		holder.name.setText(item.getR_name());
		holder.time.setText(item.getR_time());
		holder.extra.setText("+" + item.getR_money());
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
