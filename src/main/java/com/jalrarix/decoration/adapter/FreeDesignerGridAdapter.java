/*
 * Binds each free-design effect to a grid cell showing the effect picture, the effect name and,
 * underneath, its x_name.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.FreeDesigner;
import com.jalrarix.decoration.utils.Utils;

/**
 * Free designer effects on the home tab (IndexFragment); blank items keep the three cells in place.
 */
public class FreeDesignerGridAdapter extends RowAdapter<FreeDesigner> {

	public FreeDesignerGridAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, FreeDesigner item) {
		Utils.displayImage(item.getE_img(), holder.img);
		holder.name.setText(item.getE_name());
		// The description line shows x_name here, not a price.
		holder.desc.setText(item.getX_name());
	}
}
