/*
 * Drives a vertical timeline of construction progress nodes in a list. The caller hands over the
 * nodes through setItems, and getView fills each recycled row from its ViewHolder. Each row gets
 * its 1-based serial, the node name and dates, and a color scheme picked from the schedule status
 * code "1", "2" or "3". The connector line above the first row and the one below the last row are
 * hidden, so the timeline has open ends.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.ConstructionProgress;
import com.jalrarix.decoration.utils.Utils;

import java.util.List;

public class ConstructionProgressListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private Context context;
	private List<ConstructionProgress> list;
	private String p_id;
	private String p_status;
	private String t_id;
	/**
	 * Replaces the whole list by reference and redraws. Passing null leaves the list empty,
	 * because getCount treats null as zero rows.
	 */
	public void setItems(List<ConstructionProgress> list){
		this.list = list;
		notifyDataSetChanged();
	}
	public ConstructionProgressListAdapter(Context context,String p_id,String p_status,String t_id) {
		this.context = context;
		this.p_id = p_id;
		this.p_status = p_status;
		this.t_id = t_id;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Null is counted as zero rows, so the adapter can be attached before setItems is ever
		// called.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-null list and an in-range position, which holds while the list asks only
		// for positions below getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;
		// The first time a row is built, its views are looked up once and cached in the tag.
		// Later, reused rows read them back from the tag instead of searching again.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.construction_progress_item, null);
			holder.end_date_txt = (TextView) convertView.findViewById(R.id.end_date_txt);
			holder.node_serial = (TextView) convertView.findViewById(R.id.node_serial);
			holder.node_name_txt = (TextView) convertView.findViewById(R.id.node_name_txt);
			holder.choose_node_txt = (TextView) convertView.findViewById(R.id.choose_node_txt);
			holder.choose_start_date_txt = (TextView) convertView.findViewById(R.id.choose_start_date_txt);
			holder.choose_end_date_txt = (TextView) convertView.findViewById(R.id.choose_end_date_txt);
			holder.node_status_txt = (TextView) convertView.findViewById(R.id.node_status_txt);
			holder.top_line = convertView.findViewById(R.id.top_line);
			holder.bottom_line = convertView.findViewById(R.id.bottom_line);
			holder.status_icon = (ImageView) convertView.findViewById(R.id.status_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// These two containers are looked up on every bind rather than cached in the holder. The
		// display part is forced visible and the choose part hidden, so the choose_* texts filled
		// below stay out of sight.
		LinearLayout layout_show = (LinearLayout) convertView.findViewById(R.id.layout_show);
		LinearLayout layout_opera = (LinearLayout) convertView.findViewById(R.id.layout_opera);
	
		layout_show.setVisibility(View.VISIBLE);//显示施工进度
		layout_opera.setVisibility(View.GONE);//隐藏选择
		final ConstructionProgress cp = (ConstructionProgress) getItem(position);
		holder.end_date_txt.setText(Utils.isEmpty(cp.getEnd_date()) ? "完成时间" : cp.getEnd_date());
		// The serial is 1-based, so position 0 shows "1" and position 4 shows "5".
		holder.node_serial.setText(String.valueOf(position+1));
		holder.node_name_txt.setText(cp.getNode_name());
		
		holder.choose_node_txt.setText(cp.getNode_name());
		holder.choose_start_date_txt.setText(cp.getStart_date());
		holder.choose_end_date_txt.setText("完成时间".equals(cp.getEnd_date()) ? "" : cp.getEnd_date());
		
		if("1".equals(cp.getSchedule_status())){
			holder.node_status_txt.setText("未启动");
			holder.node_status_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.status_icon.setBackgroundResource(R.drawable.myhome_ico_no);
		}else if("2".equals(cp.getSchedule_status())){
			holder.node_status_txt.setText("施工中");
			holder.status_icon.setBackgroundResource(R.drawable.myhome_ico_in);
			holder.node_status_txt.setTextColor(context.getResources().getColor(R.color.orange));
		}else if("3".equals(cp.getSchedule_status())){
			holder.node_status_txt.setText("已完成");
			holder.node_status_txt.setTextColor(context.getResources().getColor(R.color.green));
			holder.status_icon.setBackgroundResource(R.drawable.myhome_ico_end);
		}
		
		// INVISIBLE rather than GONE keeps the line's space, so the circles stay aligned. With a
		// single item, both lines are hidden.
		if(position == 0 ){
			holder.top_line.setVisibility(View.INVISIBLE);
		}else{
			holder.top_line.setVisibility(View.VISIBLE);
		}
		if(position == list.size()-1 ){
			holder.bottom_line.setVisibility(View.INVISIBLE);
		}else{
			holder.bottom_line.setVisibility(View.VISIBLE);
		}
		// Uses the same status codes as above and tints the date, the name, both connector lines
		// and the serial badge to match the status text.
		if("1".equals(cp.getSchedule_status())){
			holder.end_date_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.node_name_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
			holder.top_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
			holder.bottom_line.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
			holder.node_serial.setBackgroundResource(R.drawable.myhome_bg_gray);
		}else if("2".equals(cp.getSchedule_status())){
			holder.end_date_txt.setTextColor(context.getResources().getColor(R.color.orange));
			holder.node_name_txt.setTextColor(context.getResources().getColor(R.color.orange));
			holder.top_line.setBackgroundColor(context.getResources().getColor(R.color.orange));
			holder.bottom_line.setBackgroundColor(context.getResources().getColor(R.color.orange));
			holder.node_serial.setBackgroundResource(R.drawable.myhome_bg_oranage);
		}else if("3".equals(cp.getSchedule_status())){
			holder.end_date_txt.setTextColor(context.getResources().getColor(R.color.green));
			holder.node_name_txt.setTextColor(context.getResources().getColor(R.color.green));
			holder.top_line.setBackgroundColor(context.getResources().getColor(R.color.green));
			holder.bottom_line.setBackgroundColor(context.getResources().getColor(R.color.green));
			holder.node_serial.setBackgroundResource(R.drawable.myhome_bg_green);
		}
		return convertView;
	}
	/**
	 * Caches the row's views so that getView does not search the layout again on reuse.
	 */
	static class ViewHolder {
		TextView end_date_txt,choose_node_txt,node_name_txt,node_serial;
		TextView choose_start_date_txt;
		TextView choose_end_date_txt;
		TextView node_status_txt;
		View top_line;
		View bottom_line;
		ImageView status_icon;
	}
}
