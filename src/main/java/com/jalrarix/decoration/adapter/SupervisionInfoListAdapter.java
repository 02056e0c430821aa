/*
 * Shows Supervision items as a numbered list of names, each with a status label and colour chosen
 * from its status code. The list starts as an empty ArrayList and setItems replaces it and
 * redraws. getCount still guards against null because setItems accepts any list reference. Rows
 * are recycled through a holder kept in the view tag.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Supervision;

import java.util.ArrayList;
import java.util.List;

public class SupervisionInfoListAdapter extends BaseAdapter {
    /**
     * Starting with an empty list means the adapter can be attached before any data arrives and
     * shows zero rows.
     */
    private List<Supervision> list = new ArrayList<Supervision>();
	public void setItems(List<Supervision> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	private LayoutInflater mInflater;
	private Context context;
	
	public SupervisionInfoListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Also covers a null passed to setItems.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.supervision_info_item, null);
			holder.serial_txt = (TextView) convertView.findViewById(R.id.serial_txt);
			holder.s_name_txt = (TextView) convertView.findViewById(R.id.s_name_txt);
			holder.s_status_txt = (TextView) convertView.findViewById(R.id.s_status_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Supervision s = (Supervision) getItem(position);
		// Numbering is 1-based with a trailing list mark, so position 0 shows "1、".
		holder.serial_txt.setText((position+1)+"、");
		holder.s_name_txt.setText(s.getS_name());
		// Codes "0" through "4" each map to their own label. "0" is orange, "3" is green, and "1",
		// "2" and "4" are light gray. The string literal is the receiver of equals, so a null
		// status matches no branch instead of throwing.
		if("0".equals(s.getS_status())){
			holder.s_status_txt.setText("未申请");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.orange));
		}else if("1".equals(s.getS_status())){
			holder.s_status_txt.setText("已申请");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
		}else if("2".equals(s.getS_status())){
			holder.s_status_txt.setText("已分配");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
		}else if("3".equals(s.getS_status())){
			holder.s_status_txt.setText("已发布");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.green));
		}else if("4".equals(s.getS_status())){
			holder.s_status_txt.setText("已取消");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
		}
		
		return convertView;
	}
	
	private final class ViewHolder {
		private TextView s_name_txt;
		private TextView s_status_txt;
		private TextView serial_txt;
	}
}
