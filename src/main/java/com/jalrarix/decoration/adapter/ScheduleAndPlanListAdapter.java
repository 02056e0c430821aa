/*
 * Draws a two-column timeline in which each row pairs a schedule step with a plan step from one
 * ScheduleAndPlan entry. Rows reuse their views through a ViewHolder tag. getView numbers both
 * steps from 1, hides the connector lines above the first row and below the last, and colours the
 * schedule side by its status code. Only the schedule column's lines and serial badge change
 * colour; the plan column's lines are only shown or hidden. setItems replaces the list and
 * refreshes, and a null list counts as empty.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.ScheduleAndPlan;

import java.util.List;

public class ScheduleAndPlanListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<ScheduleAndPlan> list;

	public void setItems(List<ScheduleAndPlan> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public ScheduleAndPlanListAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.schedule_and_plan_item,null);
			holder.schedule_date_txt = (TextView) convertView.findViewById(R.id.schedule_date_txt);
            holder.schedule_serial = (TextView) convertView.findViewById(R.id.schedule_serial);
            holder.schedule_name_txt = (TextView) convertView.findViewById(R.id.schedule_name_txt);
            holder.plan_date_txt = (TextView) convertView.findViewById(R.id.plan_date_txt);
            holder.plan_serial = (TextView) convertView.findViewById(R.id.plan_serial);
            holder.plan_name_txt = (TextView) convertView.findViewById(R.id.plan_name_txt);
            // These are the connector views above and below each serial badge: the 1 lines belong
            // to the schedule column, the 2 lines to the plan column.
            holder.top_line1 = convertView.findViewById(R.id.top_line1);
            holder.bottom_line1 = convertView.findViewById(R.id.bottom_line1);
            holder.top_line2 = convertView.findViewById(R.id.top_line2);
            holder.bottom_line2 = convertView.findViewById(R.id.bottom_line2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ScheduleAndPlan sap = (ScheduleAndPlan) getItem(position);
		holder.schedule_date_txt.setText(sap.getSchedule_date());
		// The serial is the one-based row number, so position 0 shows 1 in both columns.
		holder.schedule_serial.setText(String.valueOf(position+1));
		holder.schedule_name_txt.setText(sap.getSchedule_name());
		holder.plan_date_txt.setText(sap.getPlan_date());
		holder.plan_serial.setText(String.valueOf(position+1));
		holder.plan_name_txt.setText(sap.getPlan_name());
		
		// The lines are made visible again in the else branch because a recycled view may still
		// carry the hidden state of an earlier first or last row.
		if(position == 0){
		    holder.top_line1.setVisibility(View.INVISIBLE);
		    holder.top_line2.setVisibility(View.INVISIBLE);
		}else{
		    holder.top_line1.setVisibility(View.VISIBLE);
            holder.top_line2.setVisibility(View.VISIBLE);
		}
		
		// With three entries, row 0 hides its top lines, row 2 its bottom lines, and row 1 shows
		// all four; a single entry hides both pairs. The list is non-null here because getView is
		// reached only when getCount is above zero.
		if(position == list.size()-1){
		    holder.bottom_line1.setVisibility(View.INVISIBLE);
		    holder.bottom_line2.setVisibility(View.INVISIBLE);
		}else{
		    holder.bottom_line1.setVisibility(View.VISIBLE);
		    holder.bottom_line2.setVisibility(View.VISIBLE);
		}
		
		// Status 1 paints the schedule text, lines and badge light gray, 2 orange and 3 green. The
		// code is compared with the literal first, so a null status takes none of the branches.
		if("1".equals(sap.getSchedule_status())){
		    holder.schedule_date_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
		    holder.schedule_name_txt.setTextColor(context.getResources().getColor(R.color.lightGray));
		    holder.top_line1.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
		    holder.bottom_line1.setBackgroundColor(context.getResources().getColor(R.color.lightGray));
		    holder.schedule_serial.setBackgroundResource(R.drawable.myhome_bg_gray);
		}else if("2".equals(sap.getSchedule_status())){
		    holder.schedule_date_txt.setTextColor(context.getResources().getColor(R.color.orange));
            holder.schedule_name_txt.setTextColor(context.getResources().getColor(R.color.orange));
            holder.top_line1.setBackgroundColor(context.getResources().getColor(R.color.orange));
            holder.bottom_line1.setBackgroundColor(context.getResources().getColor(R.color.orange));
            holder.schedule_serial.setBackgroundResource(R.drawable.myhome_bg_oranage);
		}else if("3".equals(sap.getSchedule_status())){
		    holder.schedule_date_txt.setTextColor(context.getResources().getColor(R.color.green));
            holder.schedule_name_txt.setTextColor(context.getResources().getColor(R.color.green));
            holder.top_line1.setBackgroundColor(context.getResources().getColor(R.color.green));
            holder.bottom_line1.setBackgroundColor(context.getResources().getColor(R.color.green));
            holder.schedule_serial.setBackgroundResource(R.drawable.myhome_bg_green);
		}
		return convertView;
	}

	static class ViewHolder {
	    TextView schedule_date_txt;
	    TextView schedule_serial;
	    TextView schedule_name_txt;
	    TextView plan_date_txt;
	    TextView plan_serial;
	    TextView plan_name_txt;
	    View top_line1;
	    View bottom_line1;
	    View top_line2;
        View bottom_line2;
	}
}
