/*
 * Full-screen drop-down popup that shows labels in a grid and is used to pick a page of a
 * TabPageIndicator. The constructor inflates the content and builds a LabelAdapter over the
 * caller's list. show records the arrow image, indicator and title view, marks the chosen label,
 * and opens below the anchor. A grid tap goes through click, which moves the indicator to that
 * page and dismisses; dismiss always turns the arrow back. show must run before any tap, since
 * click uses the views it stores.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Utils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class LabelPopupWindow extends PopupWindow {
    private Context context;
    private View mContentView;
    private GridView mGridView;
    private ImageView mActionView;
    private TabPageIndicator mTabPageIndicator;
    private View mActionTitleview;

    /**
     * The caller's list is held directly, so setSelect changes flags on the caller's own entries
     * and the adapter sees the same objects.
     */
    private List<LabelEntity> titleList;
    private LabelAdapter mAdapter;


    public LabelPopupWindow(Context context, List<LabelEntity> titleList) {
        this(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        mContentView = Finder.inflate(context, R.layout.view_hot_label);
        mGridView = Finder.find(mContentView, R.id.grid_view_label);
        this.titleList = titleList;
        init();
    }



    public LabelPopupWindow(int width, int height) {
        super(width, height);
    }

    private void init() {
        // Adds 8dp of padding on each side of the content, converted to pixels for the current
        // screen.
        int pix = Utils.dip2px(context, 8);
        mContentView.setPadding(pix, pix, pix, pix);
        setContentView(mContentView);
        mAdapter = new LabelAdapter(context,titleList);
        mGridView.setAdapter(mAdapter);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
    }

    /**
     * Clears every flag and then sets the one at pos, so at most one label is selected. pos must
     * be a valid index or get throws.
     */
    public void setSelect(int pos) {
        for (int i = 0; i < titleList.size(); i++) {
            titleList.get(i).setFlag(false);
        }
        titleList.get(pos).setFlag(true);
    }

    public void show(View view, ImageView imageView, TabPageIndicator tabPageIndicator, int pos) {
        mActionView = imageView;
        // Rotates the arrow half a turn while the popup is open; dismiss restores it.
        mActionView.setRotation(180);
        mTabPageIndicator = tabPageIndicator;
        mActionTitleview = Finder.find(view, R.id.tv_label_action_title);
        setSelect(pos);
        showAsDropDown(view);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mActionView != null) {
            mActionView.setRotation(0);
        }
    }

    private class LabelAdapter extends BaseAdapter {
        private Context context;
        private List<LabelEntity> list;

        public LabelAdapter(Context context, List<LabelEntity> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public LabelEntity getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused, so unselected
            // rows keep the layout's default style.
            View view = Finder.inflate(context, R.layout.hot_label);
            TextView tView = Finder.find(view, R.id.tv_label);
            LabelEntity labelEntity = getItem(position);
            // Titles of six or more characters are cut to six plus an ellipsis, so "ABCDEFGH"
            // shows as "ABCDEF...". A null title throws here.
            int count = labelEntity.getTitle().length();
            tView.setText(count >= 6 ? labelEntity.getTitle().substring(0, 6) + "..." : labelEntity.getTitle());
            if (labelEntity.flag) {
                tView.setTextColor(context.getResources().getColor(R.color.white));
                tView.setBackgroundResource(R.drawable.hot_label_bg_s);
            }
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LabelPopupWindow.this.click(position);
                }
            });
            return view;
        }
    }

    /**
     * The grid position is used directly as the indicator page, so the label order must match the
     * pager's pages. Showing the indicator and hiding the action title brings back the tab strip
     * once the popup closes.
     */
    private void click(int position) {
        mTabPageIndicator.setCurrentItem(position);
        LabelPopupWindow.this.dismiss();
        mTabPageIndicator.setVisibility(View.VISIBLE);
        mActionTitleview.setVisibility(View.GONE);
    }

    /**
     * A label entry holds an id, a display title, a selected flag, and a free tag for caller data;
     * the two-argument constructor starts it unselected.
     */
    public static class LabelEntity {
        private String id;
        private String title;
        private boolean flag; //是否选中


        private Object tag;

        public LabelEntity(){
            super();
        }
        public LabelEntity(String id,String title){
            super();
            this.id = id;
            this.title = title;
            flag = false;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }



    }
}
