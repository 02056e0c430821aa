/*
 * Shows a list of Standard objects. Each row has the standard's own thumbnail, name and
 * description, plus a horizontal strip of 80dp tiles built from its image list. Tapping any image
 * rebuilds the shared Global.BigPictureShowList with the standard's reference image first and then
 * every image in its list. It then opens BigPictureShowActivity with a "serial" index into that
 * list. setItems must run before rows are drawn; it also records the schedule and node ids. The
 * schedule_status passed to the constructor decides whether delete icons are stacked on the tiles.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BigPictureShowActivity;
import com.jalrarix.decoration.entity.ImageData;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.model.Standard;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDetailListAdapter extends BaseAdapter {
    private List<Standard> list;
	/**
	 * Replaces the rows and records the schedule and node ids together, then triggers a redraw.
	 */
	public void setItems(List<Standard> list,String schedule_id,String node_id) {
		this.list = list;
		this.schedule_id=schedule_id;
		this.node_id=node_id;
		notifyDataSetChanged();
	}
    @Override
    public void notifyDataSetChanged() {
           super.notifyDataSetChanged();
    }
	private LayoutInflater mInflater;
	private Context context;
	private String schedule_status;
	private String p_id;
    private String p_status;
	private String t_id;
	private String node_id;
	private String schedule_id;
	private SimpleModel del_sm;

	/**
	 * The status and ids are fixed for the adapter's lifetime. Only schedule_status is read during
	 * binding, where the value "3" suppresses the delete overlays.
	 */
	public ScheduleDetailListAdapter(Context context ,String schedule_status,String p_id,String p_status,String t_id) {
		this.context = context;
		this.schedule_status = schedule_status;
		this.p_id=p_id;
		this.p_status=p_status;
		this.t_id=t_id;
		mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.schedule_detail_item, null);
			holder.img_thumbs = (ImageView) convertView.findViewById(R.id.img_thumbs);
			holder.img_describe_txt = (TextView) convertView.findViewById(R.id.img_describe_txt);
            holder.standard_name_txt = (TextView) convertView.findViewById(R.id.standard_name_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Standard standard = (Standard) getItem(position);
        final LinearLayout layout_imgs=(LinearLayout)convertView.findViewById(R.id.layout_imgs);
        // A recycled row still holds the tiles of whatever standard it showed before. Clearing the
        // strip first stops tiles from piling up or mixing across standards.
        layout_imgs.removeAllViews();
        LinearLayout.LayoutParams minlp=new LinearLayout.LayoutParams(Utils.dip2px(context, 80), Utils.dip2px(context, 80));
        minlp.setMargins(0, 0, 10, 0);
        // Reads getImg_List on each pass, so it must not be null for any bound standard.
        for(int i=0;i<standard.getImg_List().size();i++){
        	ImageData d=standard.getImg_List().get(i);
    		// The loop index is copied into a final local so the click listener below can capture
    		// it.
    		final int serial=i;
        	FrameLayout fLayout=new FrameLayout(context);
        	// Each tile is square, 80dp converted to pixels for the screen density, with a 10px
        	// right margin that spaces the tiles apart.
        	FrameLayout.LayoutParams flp=new FrameLayout.LayoutParams(Utils.dip2px(context, 80), Utils.dip2px(context, 80));
        	flp.setMargins(0, 0, 10, 0);
        	ImageView photoView=new ImageView(context);
        	photoView.setLayoutParams(flp);
        	Utils.displayImage(standard.getImg_List().get(i).getImg_thumbs(),photoView);
        	photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        	photoView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new list replaces the global one on each tap. Index 0 holds the standard's
					// reference image and name, and indexes 1..n hold the list images in order.
					Global.BigPictureShowList=new ArrayList<ImageData>();
					ImageData imd=new ImageData();
					imd.setImg_url(standard.getStandard_img());
					imd.setDesc(standard.getStandard_name());
					Global.BigPictureShowList.add(imd);
					for (int i=0;i<standard.getImg_List().size();i++) {
						ImageData dd=standard.getImg_List().get(i);
						// This overwrites the description on the standard's own ImageData objects,
						// so every list image carries img_describe.
						dd.setDesc(standard.getImg_describe());
						Global.BigPictureShowList.add(dd);
					}
					Intent it=new Intent(context,BigPictureShowActivity.class);
					// Adds 1 because index 0 is the reference image. For example, tapping the
					// third tile (i = 2) opens the viewer at index 3.
					it.putExtra("serial", serial+1);
					context.startActivity(it);
				}
			});
        	ImageView deleteView=new ImageView(context);
        	deleteView.setImageResource(R.drawable.img_del);
        	deleteView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
        	fLayout.addView(photoView);
        	// The FrameLayout stacks the delete icon on top of the photo, and it is added only
        	// when the schedule status is not "3".
        	if(!"3".equals(schedule_status)){
        		fLayout.addView(deleteView);
        	}
        	layout_imgs.addView(fLayout);
        }
		// The row's main thumbnail uses the standard's own thumbnail URL.
		Utils.displayImage(standard.getImg_thumbs(),holder.img_thumbs);
		holder.img_thumbs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the same global list as the tile taps, so both entry points share one
				// ordering.
				Global.BigPictureShowList=new ArrayList<ImageData>();
				ImageData imd=new ImageData();
				imd.setImg_url(standard.getStandard_img());
				imd.setDesc(standard.getStandard_name());
				Global.BigPictureShowList.add(imd);
				for (int i=0;i<standard.getImg_List().size();i++) {
					ImageData dd=standard.getImg_List().get(i);
					dd.setDesc(standard.getImg_describe());
					Global.BigPictureShowList.add(dd);
				}
				Intent it=new Intent(context,BigPictureShowActivity.class);
				// Index 0 opens the viewer on the standard's reference image.
				it.putExtra("serial", 0);
				context.startActivity(it);
			}
		});
		holder.standard_name_txt.setText(standard.getStandard_name());
		holder.img_describe_txt.setText(standard.getImg_describe());
		return convertView;
	}

	static class ViewHolder {
		TextView standard_name_txt;
		ImageView img_thumbs;
		TextView img_describe_txt;
	}
}
