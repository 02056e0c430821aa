/*
 * Builds one cell per Dictionary entry for a horizontal strip of category images. Each cell gets
 * an equal share of the given width and shows the entry's name and its image, loaded through
 * ImageLoader with the shared options. The first cell is always drawn highlighted: green text, its
 * indicator view shown, and its background bitmap recoloured green. Every call inflates a fresh
 * row, so no cell carries styling over from another position.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.Dictionary;
import com.jalrarix.decoration.utils.FileUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 横向排列的分类图片adapter
 *
 */
public class HorizentalAdapter extends BaseListAdapter<Dictionary> {

    /**
     * Built once per adapter instance by the initializer below, with ico1 shown for an empty URI
     * or a failed load and a corner radius of 0 for the displayer.
     */
    private DisplayImageOptions options;
    /**
     * Total width in pixels that is divided evenly among all entries in the list.
     */
    private int width;

    {
        options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.ico1)
                .showImageOnFail(R.drawable.ico1)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }


    static class ViewHolder {
        ImageView image_id1;
        TextView tab1_id;
        View view_id;
        LinearLayout lin_id;
    }


    public HorizentalAdapter(Context context, int width) {
        super(context);
        this.width = width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // convertView is ignored and a new row is inflated on every call, so the holder set as the
        // tag is never read back in this adapter.
        View rowView = LayoutInflater.from(context).inflate(R.layout.horizentalxml_item, null);
        holder.image_id1 = (ImageView) rowView.findViewById(R.id.image_id1);
        holder.tab1_id = (TextView) rowView.findViewById(R.id.tab1_id);
        holder.view_id = rowView.findViewById(R.id.view_id);
        holder.lin_id = (LinearLayout) rowView.findViewById(R.id.lin_id);
        rowView.setTag(holder);
        // Integer division gives each cell the same width, e.g. 1080 px over 4 entries gives 270
        // px each, while 1080 over 7 gives 154 px and leaves 2 px unused.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(width / list.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.lin_id.setLayoutParams(layoutparams);
        holder.tab1_id.setText(list.get(position).getD_name());
        ImageLoader.getInstance().displayImage(list.get(position).getD_img(), holder.image_id1, options);
        // Only position 0 is styled here; other rows keep the layout defaults because rows are
        // never reused.
        if (position == 0) {
            holder.tab1_id.setTextColor(context.getResources().getColor(R.color.green));
            holder.view_id.setVisibility(View.VISIBLE);
            //第一项的背景图着色为高亮
            Bitmap bitmap = FileUtil.drawableToBitmap(holder.image_id1.getBackground());
            // When the background cannot be turned into a bitmap, the original background is left
            // in place.
            if (bitmap != null) {
                Bitmap colorImage = FileUtil.createRGBImage(bitmap, context.getResources().getColor(R.color.green));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(colorImage);
                holder.image_id1.setBackgroundDrawable(bitmapDrawable);
            }
        }

        return rowView;
    }


}
