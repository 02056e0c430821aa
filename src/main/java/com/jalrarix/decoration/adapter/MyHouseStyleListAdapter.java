/*
 * Lists house layouts, each row showing a name, area, layout type and image, with a nested grid of
 * the layout's spaces that folds open and shut. The open state lives in each HouseStyleBeanData's
 * isopen flag, not in the view, so a recycled row is shown open or closed according to the item it
 * is rebound to. Every bind builds a fresh grid adapter for the item's space list and reattaches
 * all click handlers with that item captured. Tapping the image opens the full picture, tapping a
 * space opens the design community screen for it, and tapping the row toggles the grid.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.DesignCommunityActivity;
import com.jalrarix.decoration.activity.HouseStylePictureShowActivity;
import com.jalrarix.decoration.entity.HouseSpaceBeanData;
import com.jalrarix.decoration.entity.HouseStyleBeanData;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyHouseStyleListAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    /**
     * Starts empty rather than null, though setItems may still set it to null, which getCount
     * treats as no rows.
     */
    private List<HouseStyleBeanData> list = new ArrayList<HouseStyleBeanData>();
    private Context context;
    public MyHouseStyleListAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }
    public void setItems(List<HouseStyleBeanData> list) {
		this.list = list;
		notifyDataSetChanged();
	}
    @Override
    public int getCount() {
        return list==null?0:list.size();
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
        if(convertView==null)  
        {  
            holder=new ViewHolder();  
            convertView=mInflater.inflate(R.layout.activity_item_myhousestyle_list, null);   
            holder.house_image=(ImageView) convertView.findViewById(R.id.myhousestyle_image);  
            holder.house_name=(TextView) convertView.findViewById(R.id.myhousestyle_name); 
            holder.house_area = (TextView) convertView.findViewById(R.id.myhousestyle_area);
            holder.house_jishijiting = (TextView) convertView.findViewById(R.id.myhousestyle_jishijiting);
            convertView.setTag(holder);  
        }else{
            holder=(ViewHolder)convertView.getTag();  
        }
        final HouseStyleBeanData h= (HouseStyleBeanData) getItem(position);
        // The grid is not kept in the ViewHolder, so it is looked up again on every bind and shown
        // as its item's open state says.
        final GridViewForScrollView house_gv = (GridViewForScrollView)convertView.findViewById(R.id.house_gv);
        house_gv.setVisibility(h.isopen ? View.VISIBLE : View.GONE);
        holder.house_name.setText(h.getX_name());
        // An area of 89 is shown as 面积：89m².
        holder.house_area.setText("面积："+h.getT_area()+"m²");
        LogUtil.e("----------------------------------", h.getT_area()+"m²");
        holder.house_jishijiting.setText("户型："+ h.getT_name());
        Utils.displayImage(h.getT_big_img(), holder.house_image);
        
        holder.house_image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, HouseStylePictureShowActivity.class);
                it.putExtra("img_path", h.getT_big_img());
                context.startActivity(it);
            }
        });
        
        // A new adapter per bind keeps a recycled row from showing the spaces of the item it held
        // before.
        final GridViewAdapter gridViewAdapter = new GridViewAdapter(context);
        house_gv.setAdapter(gridViewAdapter);
        house_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the tapped cell's index in the inner grid; it shadows the row
				// position of getView.
				HouseSpaceBeanData s = gridViewAdapter.getItem(position);
				Intent intent = new Intent();
				intent.setClass(context, DesignCommunityActivity.class);
				// The e_id extra is sent as an empty string, and only s_id identifies the tapped
				// space.
				intent.putExtra("e_id", "");
				intent.putExtra("s_id", s.getS_id());
				context.startActivity(intent);
			}
		});
        gridViewAdapter.setItems(h.getSpace_list());
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The live grid's visibility is changed first and the flag flipped after, so the
                // new state stays on the item for the next time this row is bound.
                if(h.isopen){
                    house_gv.setVisibility(View.GONE);
                }else{
                    house_gv.setVisibility(View.VISIBLE);
                }
                h.isopen = h.isopen?false:true;
            }
        });
        return convertView;
    }
    class ViewHolder{
        ImageView house_image;
        TextView house_name;
        TextView house_area;
        TextView house_jishijiting;
    }

}
