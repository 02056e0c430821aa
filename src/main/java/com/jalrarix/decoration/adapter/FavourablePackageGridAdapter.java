/*
 * Binds each package to a grid cell with its picture, name and package price.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.FavourablePackage;
import com.jalrarix.decoration.utils.Utils;

/**
 * 优惠包 packages on the store home (MaterialsStoreFragment).
 */
public class FavourablePackageGridAdapter extends RowAdapter<FavourablePackage> {

	public FavourablePackageGridAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, FavourablePackage item) {
		Utils.displayImage(item.getP_img(), holder.img);
		holder.name.setText(item.getP_name());
		// A p_price of 299 reads 套餐价 ￥299 in the description line.
		holder.desc.setText("套餐价 ￥" + item.getP_price());
	}
}
