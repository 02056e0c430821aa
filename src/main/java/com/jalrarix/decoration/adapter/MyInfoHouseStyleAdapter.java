/*
 * Shows the user's submitted house layouts along with their review and design progress. setItems
 * swaps in a list of MyInfoHouseStyleBeanData and refreshes. getView reuses row views through a
 * ViewHolder tag and fills in the name, layout type, two status lines and a thumbnail. Numeric
 * status codes become fixed Chinese labels, and tapping the thumbnail opens the larger image in
 * the picture viewer.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.HouseStylePictureShowActivity;
import com.jalrarix.decoration.entity.MyInfoHouseStyleBeanData;
import com.jalrarix.decoration.utils.Utils;

import java.util.List;

public class MyInfoHouseStyleAdapter extends BaseAdapter{
    
    private List<MyInfoHouseStyleBeanData> list;
    private Context context;
    public void setItems(List<MyInfoHouseStyleBeanData> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public MyInfoHouseStyleAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }
    
    @Override
    public int getCount() {
        // Null counts as zero rows, so no row is bound until setItems supplies a list.
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;  
        if(convertView==null)  
        {  
            holder=new ViewHolder();  
            convertView=mInflater.inflate(R.layout.activity_myinfo_housestyle_item, null);
            holder.hosue_name=(TextView) convertView.findViewById(R.id.hosue_name);  
            holder.image_id=(ImageView) convertView.findViewById(R.id.image_id);  
            holder.style_jishijiting=(TextView) convertView.findViewById(R.id.jishijiting); 
            holder.shehezt=(TextView) convertView.findViewById(R.id.shenhezt); 
            holder.shejizt=(TextView) convertView.findViewById(R.id.shejizt); 
            convertView.setTag(holder);  
        }  
        else  
        {  
            holder=(ViewHolder)convertView.getTag();  
        }
		final MyInfoHouseStyleBeanData  mdata= (MyInfoHouseStyleBeanData) getItem(position);
		holder.hosue_name.setText(mdata.getX_name());
		String huxing_name = mdata.getT_name();
		// When Utils.isEmpty reports the layout type empty, an empty string is used, so only the
		// 户型: prefix shows.
		if(Utils.isEmpty(huxing_name)){
			huxing_name = "";
		}
		holder.style_jishijiting.setText("户型: "+huxing_name);
		// getCheck_status is converted with toString before comparing, so it must not be null.
		// Codes 1 to 4 map to under review, approved, not approved and returned.
		if(mdata.getCheck_status().toString().equals("1")){
		    holder.shehezt.setText("审核状态: 审核中");
		}else if(mdata.getCheck_status().toString().equals("2")){
		    holder.shehezt.setText("审核状态: 审核通过");
		}else if(mdata.getCheck_status().toString().equals("3")){
		    holder.shehezt.setText("审核状态: 审核未通过");
		}else if(mdata.getCheck_status().toString().equals("4")){
		    holder.shehezt.setText("审核状态: 已回传");
		}
		
		// Design codes 1 to 3 map to not designed, in design and designed. As with the review
		// status, the value must be non-null for toString.
		if(mdata.getDesign_status().toString().equals("1")){
		    holder.shejizt.setText("设计状态: 未设计");
		}else if(mdata.getDesign_status().toString().equals("2")){
		    holder.shejizt.setText("设计状态: 设计中");
		}else if(mdata.getDesign_status().toString().equals("3")){
            holder.shejizt.setText("设计状态: 已设计");
        }
		// The row shows the small t_img, while the tap handler below opens t_big_img, the larger
		// image.
		Utils.displayImage(mdata.getT_img(), holder.image_id);
		holder.image_id.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v) {
		        Intent it = new Intent(context, HouseStylePictureShowActivity.class);
                it.putExtra("img_path", mdata.getT_big_img());
                context.startActivity(it);
		    }
		});
        return convertView;
    }
    
    private LayoutInflater mInflater;  
      
    static class ViewHolder  
    {  
        TextView hosue_name;   
        ImageView image_id;   
        TextView style_jishijiting;  
        TextView shehezt;
        TextView shejizt;
        
    } 


}
