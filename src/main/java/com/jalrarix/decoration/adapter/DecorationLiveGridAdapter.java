/*
 * Feeds a grid of decoration live cases. Each cell shows a title made from the name and house
 * type, the style, the area with a "㎡" suffix, a view count and an image loaded through
 * Utils.displayImage. setItems replaces the data wholesale and redraws.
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
import com.jalrarix.decoration.entity.DecorationLiveBeanData;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DecorationLiveGridAdapter extends BaseAdapter  {
	private LayoutInflater mInflater;
	/**
	 * Starts as an empty list so the grid can render before data arrives. setItems may later set
	 * it to null, which getCount treats as zero rows.
	 */
	private List<DecorationLiveBeanData> list = new ArrayList<DecorationLiveBeanData>();
	private Context context;
	public DecorationLiveGridAdapter(Context context){
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}
	/**
	 * 更新列表
	 */
	public void setItems(List<DecorationLiveBeanData> list){
		// The list is kept by reference, not copied, so later changes made by the caller show up
		// on the next redraw.
		this.list = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position) ;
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
			convertView = mInflater.inflate(R.layout.decoration_live_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.style_name = (TextView) convertView.findViewById(R.id.style_name);
			holder.p_area = (TextView) convertView.findViewById(R.id.p_area);
			holder.p_img = (ImageView) convertView.findViewById(R.id.p_img);
			holder.view_count_txt = (TextView) convertView.findViewById(R.id.view_count_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DecorationLiveBeanData d = (DecorationLiveBeanData) getItem(position);
		// The title joins the two values with a space, so "Park" and "2BR" become "Park 2BR".
		holder.title.setText(d.getX_name()+" "+d.getHouse_type());
		holder.style_name.setText(d.getStyle_name());
		holder.p_area.setText(d.getP_area()+"㎡");
		holder.view_count_txt.setText(d.getView_count());
		//加载图片
		Utils.displayImage(d.getP_img(), holder.p_img);
		return convertView;
	}
	private final class ViewHolder {
		private TextView title;
		private TextView style_name;
		private ImageView p_img;
		private TextView p_area;
		private TextView view_count_txt;
	}
}
