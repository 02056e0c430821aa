/*
 * Backs a picture-picking grid of ImageItem cells, recycling views through Holder. Each cell loads
 * its thumbnail through BitmapCache. A selected item gets a check mark and a cover with a
 * translucent fill and a green stroke. Unselected items get a transparent icon and a transparent
 * cover. The list of chosen items is passed in at construction and returned unchanged by
 * getSelectedList. The optional item height forces the cell height when non-zero.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.picture.BitmapCache;
import com.jalrarix.decoration.utils.PictureUtil;

import java.util.List;

public class ImageGridAdapter extends BaseListAdapter<ImageItem> {

    /**
     * Listener registered through setTextCallback.
     */
    private ImgChooseCallback chooseCallback = null;
    final String TAG = getClass().getSimpleName();
    private List<ImageItem> choosedList;
    /**
     * Two drawables are created once and shared by every cell: a 4 px green stroke over a
     * translucent fill marks a selected cell, and a fully transparent one clears it.
     */
    private GradientDrawable stokeDrawable;
    private GradientDrawable withoutStokeDrawable;

    public ImageGridAdapter(Context context, List<ImageItem> choosedList) {
        super(context);
        this.choosedList = choosedList;
        stokeDrawable = new GradientDrawable();
        stokeDrawable.setColor(0x80112233);
        stokeDrawable.setStroke(4, Color.parseColor("#85C67A"));

        withoutStokeDrawable = new GradientDrawable();
        withoutStokeDrawable.setColor(0x00000000);
        withoutStokeDrawable.setStroke(1, 0x00000000);
    }

    public interface ImgChooseCallback {
        void selectedChangedListener();
    }

    public void setTextCallback(ImgChooseCallback listener) {
        chooseCallback = listener;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private View v_cover;
    }

    /**
     * Zero, the default, keeps the height from the item layout.
     */
    private int itemHeight;

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    private int maxSize = PictureUtil.MAXPICTURESIZE;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_image_grid, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.v_cover = convertView.findViewById(R.id.v_cover);
            holder.selected = (ImageView) convertView.findViewById(R.id.isselected);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = list.get(position);
        // Tagged with the full image path before displayBmp is called, so a recycled view carries
        // the path of the item it now shows.
        holder.iv.setTag(item.getImagePath());

        BitmapCache.getInstance().displayBmp(holder.iv, item.getThumbnailPath(),
                item.getImagePath());

        // Both branches set both the check icon and the cover, because a recycled view would
        // otherwise keep the selection look of its previous item.
        if (item.isSelected()) {
            holder.selected.setImageResource(R.drawable.check_box_on);
            holder.v_cover.setBackgroundDrawable(stokeDrawable);
        } else {
            holder.selected.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            holder.v_cover.setBackgroundDrawable(withoutStokeDrawable);
        }
        // For example, setItemHeight(300) makes every cell fill the column width and stand 300 px
        // tall.
        if (itemHeight != 0) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            convertView.setLayoutParams(params);
        }
        return convertView;
    }

    /**
     * Returns the same list reference that was given to the constructor.
     */
    public List<ImageItem> getSelectedList() {
        return choosedList;
    }
}
