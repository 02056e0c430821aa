/*
 * Backs an expandable list of communities. Each Community7cute group row shows the name, the house
 * and effect picture counts, and an image. Each CommunityItem child row shows a grid of
 * HouseStyleBeanData, and tapping a cell opens HouseStyleDetailActivity with that style's t_id.
 * Data comes from the constructor or from setItems, which also redraws the list. Group and child
 * ids are plain positions.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.HouseStyleDetailActivity;
import com.jalrarix.decoration.entity.HouseStyleBeanData;
import com.jalrarix.decoration.model.ymex.Community7cute;
import com.jalrarix.decoration.model.ymex.CommunityItem;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.GridViewForScrollView;

import java.util.List;

public class MyCommunityAdapter7cute extends BaseExpandableListAdapter {

    /**
     * May be null, in which case the list reports no groups.
     */
    private List<Community7cute> community7cutes;
    private Context context;

    public void setItems(List<Community7cute> community7cutes) {
        this.community7cutes = community7cutes;
        notifyDataSetChanged();
    }

    public MyCommunityAdapter7cute(Context context, List<Community7cute> community7cutes) {
        this.community7cutes = community7cutes;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return community7cutes != null ? community7cutes.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports 0 children.
        List<CommunityItem> communityItems = community7cutes.get(groupPosition).getChilds();
        return communityItems != null ? communityItems.size() : 0;
    }

    @Override
    public Community7cute getGroup(int groupPosition) {
        return community7cutes.get(groupPosition);
    }

    @Override
    public CommunityItem getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds returns false, so the list does not rely on
        // them staying the same across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder gh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mycommunity_group_xml, null);
            gh = new GroupViewHolder(convertView);
            convertView.setTag(gh);
        } else {
            gh = (GroupViewHolder) convertView.getTag();
        }

        final Community7cute c = getGroup(groupPosition);
        // Concatenating with "" always yields a String, and a null name is shown as the text
        // "null".
        gh.house_title_id.setText("" + c.getX_name());

        gh.huxingshu_id.setText("户型图数:" + c.getHouse_count() + "个");

        gh.xiaoguotushu_id.setText("效果图数:" + c.getEffect_count() + "个");
        Utils.displayImage(c.getX_img(), gh.image_id1);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder ch;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mycommunity_child_xml, null);
            ch = new ChildViewHolder(convertView);
            convertView.setTag(ch);
        } else {
            ch = (ChildViewHolder) convertView.getTag();
        }
        List<HouseStyleBeanData> beanDatas = getChild(groupPosition, childPosition).getHouseStyleBeanDatas();
        // The house-style list is used directly, so a null list throws here; an empty one hides
        // the grid.
        if (beanDatas.size() == 0) {
            ch.hstyle_gridview.setVisibility(View.GONE);
        } else {
            ch.hstyle_gridview.setVisibility(View.VISIBLE);
            // A new grid adapter is made on each bind, so a recycled child view never keeps the
            // styles of another child.
            HouseStyleGridAdapter houseStyleGridAdapter = new HouseStyleGridAdapter(context);
            ch.hstyle_gridview.setAdapter(houseStyleGridAdapter);
            houseStyleGridAdapter.setItems(beanDatas);
            ch.hstyle_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The style is looked up again from the current data at click time, so after
                    // setItems the tap resolves against the new list at the same group and child
                    // positions.
                    HouseStyleBeanData hh = getChild(groupPosition, childPosition).getHouseStyleBeanDatas().get(position);

                    Intent intent = new Intent(context, HouseStyleDetailActivity.class);
                    intent.putExtra("t_id", hh.getT_id());
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks from the expandable list.
        return true;
    }


    class GroupViewHolder {
        TextView house_title_id;
        ImageView image_id1;
        TextView huxingshu_id;
        TextView xiaoguotushu_id;
        View llView;

        public GroupViewHolder(View v) {
            house_title_id = (TextView) v.findViewById(R.id.house_title_id);
            image_id1 = (ImageView) v.findViewById(R.id.image_id1);
            huxingshu_id = (TextView) v.findViewById(R.id.huxingshu_id);
            xiaoguotushu_id = (TextView) v.findViewById(R.id.xiaoguotushu_id);
            llView = Finder.find(v, R.id.ll_item);
        }
    }

    /**
     * Child rows hold only the house-style grid.
     */
    class ChildViewHolder {
        GridViewForScrollView hstyle_gridview;

        public ChildViewHolder(View v) {
            hstyle_gridview = Finder.find(v, R.id.hstyle_gridview);
        }
    }

}
