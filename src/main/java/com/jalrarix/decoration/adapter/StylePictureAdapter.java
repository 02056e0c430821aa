/*
 * Lists StylePictureBeanData entries as cards. Each card shows a name, a phone image, a
 * space/style line, a house-type line and a reference price. A phone icon on each card opens
 * PriceCountWebActivity for that entry's id. setItems replaces the list and redraws, and getCount
 * treats a null list as empty.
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
import com.jalrarix.decoration.entity.StylePictureBeanData;
import com.jalrarix.decoration.utils.Utils;

import java.util.List;

public class StylePictureAdapter extends BaseAdapter {
    private List<StylePictureBeanData> list;
	public void setItems(List<StylePictureBeanData> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	private LayoutInflater mInflater;
	private Context context;
	public int curPosition = 0;
	
	public StylePictureAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list is null until setItems runs, so nothing is shown before then.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// On first use the card layout is inflated and its six views are cached in the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_style_picture_item, null);
			holder.hosue_name = (TextView) convertView
					.findViewById(R.id.hosue_name);
			holder.image_id = (ImageView) convertView
					.findViewById(R.id.image_id);
			holder.style = (TextView) convertView.findViewById(R.id.style);
			holder.style_jishijiting = (TextView) convertView
					.findViewById(R.id.jishijiting);
			holder.style_price = (TextView) convertView
					.findViewById(R.id.style_price);
			holder.image_mobile = (ImageView) convertView
					.findViewById(R.id.image_mobile);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.hosue_name.setText(list.get(position).getX_name());
		// Joins the space and style values with two spaces after a fixed label prefix.
		holder.style.setText("空间/风格: " + list.get(position).getE_space() + "  "
				+ list.get(position).getE_style());
		holder.style_jishijiting.setText("户型: "
				+ list.get(position).getE_house_type());
		// Appends a unit suffix to the raw price, so a price of "12" ends in "12万".
		holder.style_price.setText("参考报价: " + list.get(position).getE_price()
				+ "万");
		// 点击手机图标打开报价页面
		holder.image_mobile.setOnClickListener(new View.OnClickListener() {

			// The listener is replaced on every bind so it uses this row's position. The list is
			// read at tap time, so the id comes from whatever list is current then.
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context, PriceCountWebActivity.class);
				// The entry's E_id travels to the quote page under the "id" extra.
				i.putExtra("id", list.get(position).getE_id());
				context.startActivity(i);
			}
		});
		// The card image is loaded from the entry's phone-image URL into the recycled ImageView.
		Utils.displayImage(list.get(position).getE_phone_img(),   holder.image_id);

		return convertView;
	}

	static class ViewHolder {
		TextView hosue_name;
		ImageView image_id;
		TextView style;
		TextView style_jishijiting;
		TextView style_price;
		ImageView image_mobile;
	}

}
