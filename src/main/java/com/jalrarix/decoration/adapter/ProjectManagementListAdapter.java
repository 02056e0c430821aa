/*
 * Lists construction projects, one row per Project, with a bracketed title, layout type, coloured
 * status, submit date and image. setItems swaps in the list and refreshes, and getView reuses row
 * views through a ViewHolder tag. Tapping a row opens the project detail screen with the project's
 * id, status and t_id. Rows are read straight from the list field by position, not through
 * getItem.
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
import com.jalrarix.decoration.activity.ProjectDetailActivity;
import com.jalrarix.decoration.entity.Project;
import com.jalrarix.decoration.utils.Utils;

import java.util.List;

public class ProjectManagementListAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private Context context;
    private List<Project> list;
    
    public void setItems(List<Project> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public ProjectManagementListAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        // A null list reports zero rows, which also keeps getView from indexing into it.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;  
        if(convertView==null)  
        {  
            holder=new ViewHolder();  
            convertView=mInflater.inflate(R.layout.projectmanager_item_xml, null);
			holder.titlename_id=(TextView) convertView.findViewById(R.id.titlename_id);
			holder.image_id1 = (ImageView) convertView.findViewById(R.id.image_id1);
			holder.huxing_id = (TextView) convertView.findViewById(R.id.huxing_id);
			holder.xiangmuzhuangtai_id = (TextView) convertView.findViewById(R.id.xiangmuzhuangtai_id);
			holder.tijiaoriqi_id = (TextView) convertView.findViewById(R.id.tijiaoriqi_id);
            convertView.setTag(holder);  
        }  
        else  
        {  
            holder=(ViewHolder)convertView.getTag();  
        }

		// The title puts a_name in brackets before x_name, so values A and B read [A]B.
		holder.titlename_id.setText(""+"["+list.get(position).getA_name()+"]"+list.get(position).getX_name());
		holder.huxing_id.setText("户型："+list.get(position).getHouse_type());
		// Status codes are compared as strings with the literal first, so a null status matches
		// none of them. Code 1 is not started in red, 2 is under construction in orange, and 3 is
		// completed in green.
		if("1".equals(list.get(position).getP_status())){
		    holder.xiangmuzhuangtai_id.setText("未启动");
		    holder.xiangmuzhuangtai_id.setTextColor(context.getResources().getColor(R.color.red));
		}else if("2".equals(list.get(position).getP_status())){
		    holder.xiangmuzhuangtai_id.setText("施工中");
		    holder.xiangmuzhuangtai_id.setTextColor(context.getResources().getColor(R.color.orange));
		}else if("3".equals(list.get(position).getP_status())){
		    holder.xiangmuzhuangtai_id.setText("已竣工");
		    holder.xiangmuzhuangtai_id.setTextColor(context.getResources().getColor(R.color.green));
		}
		holder.tijiaoriqi_id.setText("提交日期："+list.get(position).getP_date());
        Utils.displayImage(list.get(position).getP_img(), holder.image_id1);
		// A new listener is set on each bind, with the final position captured.
		convertView.setOnClickListener(new View.OnClickListener(){
            @Override
		    public void onClick(View v) {
		        // The list field is read when the row is tapped, not when it was bound, so the
		        // extras come from whichever list setItems last supplied.
		        Intent intent=new Intent(context,ProjectDetailActivity.class);
                intent.putExtra("p_id",list.get(position).getP_id());
                intent.putExtra("p_status",list.get(position).getP_status());
                intent.putExtra("t_id",list.get(position).getT_id());
                context.startActivity(intent);
			}
		});
        
        return convertView;
    }
    static class ViewHolder{  
        TextView titlename_id;   
        ImageView image_id1;
        TextView huxing_id;
        TextView xiangmuzhuangtai_id;
        TextView tijiaoriqi_id;
    }

}
