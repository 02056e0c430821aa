/*
 * Renders Supervision items as a vertical timeline. Each row has a numbered badge, the name, a
 * status label, a status icon, and connector lines above and below. The first row hides its top
 * line and the last row hides its bottom line, so the chain stops at both ends. Status "3" turns
 * the text, badge, icon and lines green with the end icon. Statuses "0", "1", "2" and "4" all get
 * the gray set with the "no" icon. setItems replaces the list and redraws.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Supervision;

import java.util.ArrayList;
import java.util.List;

public class SupervisionReportListAdapter	extends BaseAdapter {
    /**
     * An empty starting list lets the adapter be attached before data arrives.
     */
    private List<Supervision> list = new ArrayList<Supervision>();
	public void setItems(List<Supervision> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	private LayoutInflater mInflater;
	private Context context;
	
	public SupervisionReportListAdapter(Context context) {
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
					R.layout.supervision_report_item, null);
			holder.serial_info_txt = (TextView) convertView.findViewById(R.id.serial_info_txt);
			holder.s_name_txt = (TextView) convertView.findViewById(R.id.s_name_txt);
			holder.s_status_txt = (TextView) convertView.findViewById(R.id.s_status_txt);
			// The connector lines are plain Views whose background colour and visibility form the
			// timeline.
			holder.top_line=convertView.findViewById(R.id.top_line);
			holder.bottom_line=convertView.findViewById(R.id.bottom_line);
			holder.status_icon=(ImageView)convertView.findViewById(R.id.status_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Supervision s = (Supervision) getItem(position);
		// The empty-string concatenation turns the 1-based number into text, so position 0 shows
		// "1".
		holder.serial_info_txt.setText(""+(position+1));
		holder.s_name_txt.setText(s.getS_name());
		// Both branches set visibility because a recycled row may carry a hidden line from its
		// earlier position.
		if(position==0){
			holder.top_line.setVisibility(View.INVISIBLE);
		}else{
			holder.top_line.setVisibility(View.VISIBLE);
		}
		// Compares against the current list size. With three items, row 0 hides its top line, row
		// 2 hides its bottom line, and row 1 shows both; a single item hides both lines.
		if(position==list.size()-1){
			holder.bottom_line.setVisibility(View.INVISIBLE);
		}else{
			holder.bottom_line.setVisibility(View.VISIBLE);
		}
		// Each status branch restyles every element of the row, so a recycled row takes on the new
		// status look completely. The gray branches differ only in their label text.
		if("0".equals(s.getS_status())){
			holder.s_status_txt.setText("未申请");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.s_name_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.serial_info_txt.setBackgroundResource(R.drawable.myhome_bg_gray);
			holder.status_icon.setBackgroundResource(R.drawable.myhome_ico_no);
			// The line colours follow the row's status, so the segments around a published item
			// turn green.
			holder.top_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
			holder.bottom_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
		}else if("1".equals(s.getS_status())){
			holder.s_status_txt.setText("已申请");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.s_name_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.serial_info_txt.setBackgroundResource(R.drawable.myhome_bg_gray);
			holder.status_icon.setBackgroundResource(R.drawable.myhome_ico_no);
			holder.top_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
			holder.bottom_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
		}else if("2".equals(s.getS_status())){
			holder.s_status_txt.setText("已分配");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.s_name_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.serial_info_txt.setBackgroundResource(R.drawable.myhome_bg_gray);
			holder.status_icon.setBackgroundResource(R.drawable.myhome_ico_no);
			holder.top_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
			holder.bottom_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
		}else if("3".equals(s.getS_status())){
			// Status "3" is the only green case and the only one using the end icon and green
			// badge.
			holder.s_status_txt.setText("已发布");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.green));
			holder.s_name_txt.setTextColor(context.getResources().getColor(R.color.green));
			holder.serial_info_txt.setBackgroundResource(R.drawable.myhome_bg_green);
			holder.status_icon.setBackgroundResource(R.drawable.myhome_ico_end);
			holder.top_line.setBackgroundColor(context.getResources().getColor(R.color.green));
			holder.bottom_line.setBackgroundColor(context.getResources().getColor(R.color.green));
		}else if("4".equals(s.getS_status())){
			holder.s_status_txt.setText("已取消");
			holder.s_status_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.s_name_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.serial_info_txt.setBackgroundResource(R.drawable.myhome_bg_gray);
			holder.status_icon.setBackgroundResource(R.drawable.myhome_ico_no);
			holder.top_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
			holder.bottom_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
		}
		
		return convertView;
	}
	
	private final class ViewHolder {
		private TextView s_name_txt;
		private TextView s_status_txt;
		private TextView serial_info_txt;
		private View top_line;
		private View bottom_line;
		private ImageView status_icon;
	}
}
