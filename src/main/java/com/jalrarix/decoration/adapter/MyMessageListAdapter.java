package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Message;
import com.jalrarix.decoration.utils.Finder;

/**
 * My messages (MyMessageActivity); unread ones are marked 未读.
 */
public class MyMessageListAdapter extends BaseListAdapter<Message> {

	public MyMessageListAdapter(Context context) {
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
		Message item = getItem(position);
		holder.name.setText(item.getM_name());
		holder.time.setText(item.getM_time());
		holder.extra.setText("0".equals(item.getM_isread()) ? "未读" : "");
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
