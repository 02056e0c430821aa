/*
 * Backs a two-level list of brands, each expanding to its goods. The caller supplies the groups
 * through setTrade and the children through setFath. Neither setter tells the list that data
 * changed. Group rows show the brand name and a rounded brand image. Child rows show only the
 * goods thumbnail, using the display options built in the constructor.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.Brand_list;
import com.jalrarix.decoration.entity.Goods_list;
import com.jalrarix.decoration.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 材料分类的条目适配器
 * 
 */
public class Expandablelistadapter extends BaseExpandableListAdapter {
	/**
	 * Groups by index: child_lists.get(i) holds the children of trade_list.get(i). Both lists must
	 * have the same length.
	 */
	private ArrayList<Brand_list> trade_list = new ArrayList<Brand_list>();
	/**
	 * Null until setFath is called. getChildrenCount, getChild and getChildView all index into it,
	 * so it must be set before any group is expanded.
	 */
	private ArrayList<ArrayList<Goods_list>> child_lists;
	private Context context;
	private DisplayImageOptions options;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public Expandablelistadapter(Context context) {
		this.context = context;
		// Built once and used only for child thumbnails. A RoundedBitmapDisplayer with radius 0
		// draws square corners. The same placeholder image covers loading, an empty URI and
		// failure.
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true).showImageOnLoading(R.drawable.zanweitu)
				.showImageForEmptyUri(R.drawable.zanweitu)
				.showImageOnFail(R.drawable.zanweitu)
				.displayer(new RoundedBitmapDisplayer(0)).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	/**
	 * 構造 父列表項
	 * 
	 * @param trade_list
	 */
	public void setTrade(ArrayList<Brand_list> trade_list) {
		// Only swaps the reference. The caller has to call notifyDataSetChanged, or set the data
		// before attaching, for the change to show.
		this.trade_list = trade_list;
	}

	/**
	 * 構造 子列表
	 * 
	 * @param child_lists
	 */
	public void setFath(ArrayList<ArrayList<Goods_list>> child_lists) {
		this.child_lists = child_lists;

	}

	/**
	 * 返回分組組数
	 * 
	 * @return
	 */
	public int getGroupCount() {
		return trade_list.size();
	}

	/**
	 * 返回扩展列表項的子项目数量
	 * 
	 * @param groupPosition
	 * @return
	 */
	public int getChildrenCount(int groupPosition) {
		// Throws if the group index has no matching entry in child_lists, so both lists have to be
		// kept the same length.
		return child_lists.get(groupPosition).size();
	}

	/**
	 * 返回指定 列表項 的數組
	 * 
	 * @param groupPosition
	 * @return
	 */
	public Object getGroup(int groupPosition) {
		return trade_list.get(groupPosition);
	}

	/**
	 * 取得和指定的父组相關聯的指定的子元素的數據
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return child_lists.get(groupPosition).get(childPosition);
	}

	/**
	 * 取得指定组的ID。這個組id必須在组里是唯一的。结合childId必须是全球唯一的
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 取得指定组的指定子元素的ID。這個子id必須在此組是唯一的。结合組id必須是唯一的
	 */
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids equal the child's position, so the first child of every group has id 0. Only
		// the pair with the group id tells children apart.
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 构造列表 項
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.expendlist_group, null);// 加载组建资源
			holder = new GroupHolder();
			holder.image_id = (ImageView) convertView
					.findViewById(R.id.image_id);
			holder.text_id = (TextView) convertView.findViewById(R.id.text_id);
			convertView.setTag(holder);// 设置标签对应上GroupHolder里
		} else {

			holder = (GroupHolder) convertView.getTag();// 获取标签
		}
		// 对组建空间进行赋值

		holder.text_id.setText(trade_list.get(groupPosition).getB_name());
		// This local object shadows the field and is rebuilt on every group bind, using a corner
		// radius of 5 instead of the field's 0.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zanweitu)
				.showImageForEmptyUri(R.drawable.zanweitu)
				.showImageOnFail(R.drawable.zanweitu)
				.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(true)
				.cacheOnDisc(true).build();// 动态加载父分類的旁边小标志
		Utils.displayImage(trade_list.get(groupPosition).getB_img(), holder.image_id,
				options);
		return convertView;
	}

	/**
	 * 构造扩展列表項的子项目视图
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {

		ItemHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.expendlist_item, null);// 加载组建资源
			holder = new ItemHolder();
			holder.child_image_id = (ImageView) convertView
					.findViewById(R.id.image_id);
			convertView.setTag(holder);// 设置标签对应上ItemHolder里
		} else {

			holder = (ItemHolder) convertView.getTag();// 获取标签
		}
		// The child is found with both indices: group 2, child 3 reads child_lists.get(2).get(3).
		Utils.displayImage(child_lists.get(groupPosition).get(childPosition).getG_thumb(),
				holder.child_image_id, options);// 根据路径加载子列表图片
		return convertView;
	}

	/**
	 * 是否支持子項目是否選定
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the group row's brand image and name.
	 */
	class GroupHolder {

		public ImageView image_id;
		public TextView text_id;
	}

	/**
	 * Caches the child row's thumbnail, which is the only view a child row fills.
	 */
	class ItemHolder {
		public ImageView child_image_id;
	}
}
