/*
 * Binds each package to a list row with its picture, name and package price. The description view
 * is hidden.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.View;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.FavourablePackage;
import com.jalrarix.decoration.utils.Utils;

/**
 * 优惠包 packages in FavourablePackageListActivity.
 */
public class FavourablePackageListAdapter extends RowAdapter<FavourablePackage> {

	public FavourablePackageListAdapter(Context context) {
		super(context, R.layout.picture_list_item);
	}

	@Override
	void bind(Holder holder, FavourablePackage item) {
		Utils.displayImage(item.getP_img(), holder.img);
		holder.name.setText(item.getP_name());
		holder.desc.setVisibility(View.GONE);
		// A p_price of 299 reads 套餐价 ￥299 in the extra view.
		holder.extra.setText("套餐价 ￥" + item.getP_price());
	}
}
