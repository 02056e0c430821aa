/*
 * Drives a flat list of Community rows in two view types taken from PinnedModel.getType(). Type 1
 * rows are community headers showing name, counts and image. Other rows are child rows holding a
 * grid of house styles. Tapping a collapsed header either asks MyCommunityActivity to fetch its
 * house styles or inserts a cached child row straight below it. Tapping an expanded header removes
 * that child. isTouch marks an expanded header. Inserting shifts the stored list positions of
 * later rows and then runs onInsertUpdateListener. That listener collapses the community expanded
 * before, tracked in itemHold, and tells the activity which item to select.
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

import cn.dalmelin.lib.PinnedSectionListView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.HouseStyleDetailActivity;
import com.jalrarix.decoration.activity.housestyle.MyCommunityActivity;
import com.jalrarix.decoration.entity.Community;
import com.jalrarix.decoration.entity.HouseStyleBeanData;
import com.jalrarix.decoration.model.PinnedModel;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.GridViewForScrollView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyCommunityAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {


    private Context context;
    private LayoutInflater mInflater;
    private List<Community> list;
    private int tipPosition = -1;

    /**
     * Set to the tapped header's entry and reset to null when that header is collapsed.
     */
    private Community currentItemEntity;

    /**
     * Child rows keyed by PinnedModel.getUniqueChild(); LinkedHashMap keeps them in insertion
     * order.
     */
    private Map<String, Community> cacheMap;

    /**
     * Unique child key of the header whose child row was inserted last, used to collapse it when a
     * different header expands.
     */
    private String itemHold;

    public MyCommunityAdapter(Context context) {
        this.context = context;
        cacheMap = new LinkedHashMap<>();
        mInflater = LayoutInflater.from(context);
    }

    public Community getCurrentItemEntity() {
        return currentItemEntity;
    }

    public void setItems(List<Community> list) {
        // The list is kept by reference, and insertItem and removeItem change it in place.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Community getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView house_title_id;
        ImageView image_id1;
        TextView huxingshu_id;
        TextView xiaoguotushu_id;
        View llView;
        GridViewForScrollView hstyle_gridview;

        public ViewHolder(View v) {
            house_title_id = (TextView) v.findViewById(R.id.house_title_id);
            image_id1 = (ImageView) v.findViewById(R.id.image_id1);
            huxingshu_id = (TextView) v.findViewById(R.id.huxingshu_id);
            xiaoguotushu_id = (TextView) v.findViewById(R.id.xiaoguotushu_id);
            llView = Finder.find(v, R.id.ll_item);
            hstyle_gridview = Finder.find(v, R.id.hstyle_gridview);
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.mycommunity_item_xml, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Community c = getItem(position);
        // Type 1 is a header row; every other type is laid out as a child row.
        if(getItemViewType(position)==1){
            holder.llView.setVisibility(View.VISIBLE);
            holder.hstyle_gridview.setVisibility(View.GONE);
            //绑定显示的数据
            holder.house_title_id.setText(c.getX_name());

            holder.huxingshu_id.setText("户型图数:" + c.getHouse_count() + "个");

            holder.xiaoguotushu_id.setText("效果图数:" + c.getEffect_count() + "个");
            Utils.displayImage(c.getX_img(), holder.image_id1);
        }
        else{
            holder.llView.setVisibility(View.GONE);
            // A child row with no house styles shows nothing, since its header part is also
            // hidden.
            if (c.getHstyle_list() == null || c.getHstyle_list().size() == 0) {
                holder.hstyle_gridview.setVisibility(View.GONE);
            } else {
                holder.hstyle_gridview.setVisibility(View.VISIBLE);
                // A new grid adapter is made on each bind; the minimum height is 100 px per style,
                // e.g. 3 styles give 300 px.
                final HouseStyleGridAdapter houseStyleGridAdapter = new HouseStyleGridAdapter(context);
                holder.hstyle_gridview.setMinimumHeight(c.getHstyle_list().size() * 100);
                holder.hstyle_gridview.setAdapter(houseStyleGridAdapter);
                houseStyleGridAdapter.setItems(c.getHstyle_list());
                holder.hstyle_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        HouseStyleBeanData hh = houseStyleGridAdapter.getItem(position);

                        Intent intent = new Intent(context, HouseStyleDetailActivity.class);
                        intent.putExtra("t_id", hh.getT_id());
                        context.startActivity(intent);
                    }
                });
            }

        }


        // Set on every row, but the header part is GONE in child rows, so only header rows
        // respond.
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItemEntity(getItem(position));

                // A collapsed header first looks in the cache under its unique child key. On a
                // miss it asks the activity to load the styles for its x_id; on a hit it inserts
                // the cached child right away.
                if (!c.isTouch) {
                    final String key = getItem(position).getPinnedModel().getUniqueChild();
                    final Community cached = getCache(key);

                    if (cached == null) {
                        ((MyCommunityActivity) context).requestHouseStyleList(position, c.getX_id());
                    } else {
                        insertItem(position, cached);
                    }
                } else {
                    // An expanded header is collapsed: the current entry is cleared and the child
                    // row below it is removed.
                    currentItemEntity = null;
                    removeItem(position);
                }
            }
        });
        return convertView;
    }

    /**
     * The first entry for a key wins; later calls with the same key leave the stored child
     * unchanged.
     */
    public void cacheItem(String key, Community obj) {
        if (!cacheMap.containsKey(key)) {
            cacheMap.put(key, obj);
        }
    }

    /**
     * Returns null when nothing has been cached under the key.
     */
    public Community getCache(String key) {
        return cacheMap.containsKey(key) ? cacheMap.get(key) : null;
    }

    /**
     * 删除一条子节点
     *
     * @param position
     */
    private void removeItem(int position) {
        // Removes only when a next row exists and is not a header, and then also marks the header
        // collapsed; if the next row is another header, nothing changes.
        if ((position + 1) < list.size()) {
            PinnedModel pm = list.get(position + 1).getPinnedModel();
            if (pm.getType() != 1) {
                list.get(position).isTouch = false;
                list.remove(position + 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 插入一条子节点并更新后边父节点的位置信息
     *
     * @param listPosition
     */
    public void insertItem(final int listPosition, Community entity) {
        // For example, inserting at 2 in a 5-row list marks row 2 as expanded and places the child
        // at index 3 with listPosition 3. The rows now at indexes 4 and 5 each have their
        // listPosition raised by 1.
        Community mc = getItem(listPosition);
        mc.isTouch = true;
        entity.getPinnedModel().setListPosition(listPosition + 1);
        list.add(listPosition + 1, entity);
        for (int i = listPosition + 2; i < list.size(); i++) {
            PinnedModel pi = list.get(i).getPinnedModel();
            pi.setListPosition(pi.getListPosition() + 1);
        }
        // The callback runs before the list is redrawn and may itself remove another child row
        // through removeByUnid.
        insertCallBack(listPosition, entity);
        notifyDataSetChanged();
    }

    /**
     * 添加一条子项回调
     *
     * @param child
     */
    public void insertCallBack(int position, Community child) {
        if (onInsertUpdateListener != null) {
            onInsertUpdateListener.update(position, child);
        }
    }

    public void setCurrentItemEntity(Community currentItemEntity) {
        this.currentItemEntity = currentItemEntity;
    }

    private void removeByUnid(String findId) {
        // Every row whose unique child key matches has the child row directly after it removed by
        // removeItem.
        for (int i = 0; i < list.size(); i++) {
            Community cm = list.get(i);
            if (cm.getPinnedModel().getUniqueChild().equals(findId)) {

                removeItem(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Default listener for insertions. If a different header was expanded before, it is collapsed
     * first, and then the new key is recorded. The activity is told to select position - 1, or 0
     * when position is 0, e.g. an insert below row 4 selects 3. A toast is shown when the inserted
     * child has no house styles.
     */
    private OnInsertUpdateListener onInsertUpdateListener = new OnInsertUpdateListener() {
        @Override
        public void update(int position, Community child) {
            LogUtil.i("log.example", "position:" + position + "   前uid:" + itemHold + "  tip:" + tipPosition);
            String uniqueChild = getItem(position).getPinnedModel().getUniqueChild();
            if (!Utils.isEmpty(itemHold)) {
                if (!itemHold.equals(uniqueChild)) {
                    removeByUnid(itemHold);
                }
            }
            itemHold = uniqueChild;

            ((MyCommunityActivity) context).selectItem(position >= 1 ? position - 1 : position);
            LogUtil.i("log.example", "position:" + position + "   后uid:" + itemHold + "  tip:" + tipPosition);
            if(child!=null && (child.getHstyle_list()==null || child.getHstyle_list().size()==0)){
                ToastUtils.showToast("该小区暂无户型信息！",false);
            }
        }
    };

    public interface OnInsertUpdateListener {
        void update(int position, Community child);
    }

    public OnInsertUpdateListener getOnInsertUpdateListener() {
        return onInsertUpdateListener;
    }


    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // No view type is pinned, so PinnedSectionListView keeps no row stuck at the top.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to return a value from 0 to 1 here, so PinnedModel
        // types must stay within that range.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getPinnedModel().getType();
    }
}
