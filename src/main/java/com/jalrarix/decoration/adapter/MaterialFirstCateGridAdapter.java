/*
 * Fills a picture_grid_item cell for each first-level category with a bundled icon resource and
 * the category name.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.View;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.MaterialCategory;

/**
 * First-level store categories (建材, 家具, 家纺) on the store home.
 */
public class MaterialFirstCateGridAdapter extends RowAdapter<MaterialCategory> {

	public MaterialFirstCateGridAdapter(Context context) {
		super(context, R.layout.picture_grid_item);
	}

	@Override
	void bind(Holder holder, MaterialCategory item) {
		holder.img.setImageResource(item.getT_icon_resid());
		holder.name.setText(item.getT_name());
		// Categories have no description. Every cell hides that line, so a recycled cell never
		// shows it.
		holder.desc.setVisibility(View.GONE);
	}
}
