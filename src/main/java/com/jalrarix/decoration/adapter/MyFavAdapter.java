/*
 * Backs a favourites list: setItems swaps in a list of MyFavBeanData and refreshes, and getView
 * binds each entry's style, reference price and default image into a row. Views are recycled
 * through a ViewHolder kept in the view's tag, so findViewById runs only when a row is first
 * inflated. Rows get no click handlers here.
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
import com.jalrarix.decoration.entity.MyFavBeanData;
import com.jalrarix.decoration.utils.Utils;

import java.util.List;

public class MyFavAdapter extends BaseAdapter{
    private Context context;
    private List<MyFavBeanData> list;
    
    public void setItems(List<MyFavBeanData> list) {
        this.list = list;
        notifyDataSetChanged();
    }    
    
    public MyFavAdapter(Context context){
        this.context = context;
        this.mInflater=LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem is not reached before setItems supplies data.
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
        if(convertView==null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_myfav_list_item, null);
            holder.iv_favimage = (ImageView) convertView.findViewById(R.id.fav_image);
            holder.tv_style = (TextView) convertView.findViewById(R.id.fav_style);
            holder.tv_price = (TextView) convertView.findViewById(R.id.fav_price);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        MyFavBeanData d = (MyFavBeanData) getItem(position);
        holder.tv_style.setText(d.getStyle());
        // When Utils.isEmpty reports the price empty, an empty string is used instead, so the row
        // shows just the prefix and unit, 参考报价:万.
        holder.tv_price.setText("参考报价:"+(Utils.isEmpty(d.getPrice())?"":d.getPrice())+"万");
        Utils.displayImage(d.getE_default_img(), holder.iv_favimage);
        return convertView;
    }
    static class ViewHolder {
        ImageView iv_favimage;
        TextView tv_style;
        TextView tv_price;
    }
    
    private LayoutInflater mInflater;

}
