/*
 * Backs a list of downloaded designs: setItems swaps in a new list and refreshes, and getView
 * turns each MyDownloadBeanData into a row with image, style, a reference price and a redesign
 * label. Rows are recycled through a ViewHolder stored as the view's tag, so a view built once is
 * only rebound after that. Both click handlers are attached again on every bind and capture that
 * bind's item, so a recycled row always opens the item it currently shows. Tapping the label opens
 * the DIY designer screen for the item's e_id. Tapping the image hands a one-image list to the
 * full-screen viewer through a global field.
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
import com.jalrarix.decoration.activity.BigPictureShowActivity;
import com.jalrarix.decoration.activity.DiyDesignerEffectActivity;
import com.jalrarix.decoration.entity.ImageData;
import com.jalrarix.decoration.entity.MyDownloadBeanData;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadAdapter extends BaseAdapter{
    private Context context;
    private List<MyDownloadBeanData> list;
    
    /**
     * Replaces the whole list, which may be null; notifyDataSetChanged makes the list view call
     * getCount and getView again.
     */
    public void setItems(List<MyDownloadBeanData> list) {
        this.list = list;
        notifyDataSetChanged();
    }    
    
    public MyDownloadAdapter(Context context){
        this.context = context;
        this.mInflater=LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so the view can be shown before setItems is first called.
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
        if(convertView==null){
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_mydownloadlist_item, null);
            holder.iv_downloadimage = (ImageView) convertView.findViewById(R.id.download_image);
            holder.tv_style = (TextView) convertView.findViewById(R.id.download_style);
            holder.tv_price = (TextView) convertView.findViewById(R.id.download_price);
            holder.tv_sheji = (TextView) convertView.findViewById(R.id.sheji);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final MyDownloadBeanData  myd = (MyDownloadBeanData) getItem(position);
        holder.tv_style.setText(myd.getStyle());
        // The price sits between a prefix and the unit 万 (ten thousand), so a price of 12 reads
        // 参考报价:12万.
        holder.tv_price.setText("参考报价:"+myd.getPrice()+"万");
        holder.tv_sheji.setText("重新设计");
        Utils.displayImage(myd.getImg_url(), holder.iv_downloadimage);
        
        holder.tv_sheji.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, DiyDesignerEffectActivity.class);
                intent.putExtra("e_id", myd.getE_id());
                context.startActivity(intent);
            }
            
        });
        
        holder.iv_downloadimage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                List<ImageData> dList = new ArrayList<ImageData>();
                ImageData d = new ImageData();
                d.setImg_url(myd.getImg_url());
                dList.add(d);
                // The viewer reads its images from this shared static list, so the list must be
                // set before the activity starts.
                Global.BigPictureShowList = dList;
                Intent it = new Intent(context, BigPictureShowActivity.class);
                it.putExtra("serial", position);
                context.startActivity(it);
            }
        });
        return convertView;
    }
    static class ViewHolder {
        ImageView iv_downloadimage;
        TextView tv_style;
        TextView tv_price;
        TextView tv_sheji;
    }
    
    private LayoutInflater mInflater;
}
