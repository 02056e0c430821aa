/*
 * Binds each DIY effect to a grid cell with its picture, name and reference price.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.DiyEffect;
import com.jalrarix.decoration.utils.Utils;

/**
 * DIY design effects of the DIY tab (DiyDesignFragment).
 */
public class DiyDesignAdapter extends RowAdapter<DiyEffect> {

	public DiyDesignAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, DiyEffect item) {
		Utils.displayImage(item.getE_img(), holder.img);
		holder.name.setText(item.getE_name());
		// An e_price of 12.5 reads 参考报价: 12.5万. An empty price leaves the line blank.
		holder.desc.setText(Utils.isEmpty(item.getE_price()) ? "" : "参考报价: " + item.getE_price() + "万");
	}
}
