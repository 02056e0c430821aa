/*
 * Lists free design cases, each with a title, a price formatted by Utils.toMoney with a "万"
 * suffix, and an image. Tapping the price area opens PriceCountWebActivity and passes the item's
 * e_id under the extra "id". setItems and initData both replace the list, while addItem and
 * addItems append to it and create it when it is null.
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
import com.jalrarix.decoration.activity.PriceCountWebActivity;
import com.jalrarix.decoration.model.FreeDesigner;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FreeDesignCaseAdapter extends BaseAdapter { 
	private LayoutInflater mInflater;
	private List<FreeDesigner> list;

	public void setItems(List<FreeDesigner> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Does the same as setItems: it replaces the list by reference and redraws.
	 */
	public void initData(List<FreeDesigner> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	public void addItem(FreeDesigner freeDesigner){
		// The list is created on first append. Otherwise the adapter appends to the list the
		// caller handed in, since that list is stored rather than copied.
		if(list == null){
			list = new ArrayList<FreeDesigner>();
		}
		list.add(freeDesigner);
		notifyDataSetChanged();
	}

	public void addItems(List<FreeDesigner> freeDesigners) {
		if(list == null){
			list = new ArrayList<FreeDesigner>();
		}
		list.addAll(freeDesigners);
		notifyDataSetChanged();
	}
	private Context context;
	public FreeDesignCaseAdapter(Context context, List<FreeDesigner> freeDesigners) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// The constructor keeps the caller's list as is; null is allowed and shows zero rows.
		list = freeDesigners;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public FreeDesigner getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_free_design, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FreeDesigner f = getItem(position);

		holder.tvTitle.setText(f.getE_name());
		holder.tvPrice.setText(Utils.toMoney(f.getE_price())+"万");
		Utils.displayImage(f.getE_img(), holder.ivImage);
		// A new listener is attached on every bind, capturing this bind's position. A recycled row
		// therefore opens the item it currently shows.
		holder.llPrice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FreeDesigner fd = getItem(position);
				Intent i = new Intent(context,PriceCountWebActivity.class);
				i.putExtra("id", fd.getE_id());
				context.startActivity(i);
			}
		});
		return convertView;
	}  
	/**
	 * Looks up the four views once per inflated row through Finder.find.
	 */
	private final class ViewHolder {
		private ImageView ivImage;
		private TextView tvTitle;
		private TextView tvPrice;
		private View llPrice;
		public ViewHolder(View convertView){
			ivImage = Finder.find(convertView, R.id.iv_image);
			tvTitle = Finder.find(convertView, R.id.tv_title);
			tvPrice = Finder.find(convertView, R.id.tv_price);
			llPrice = Finder.find(convertView, R.id.ll_price);
		}
	}
}
