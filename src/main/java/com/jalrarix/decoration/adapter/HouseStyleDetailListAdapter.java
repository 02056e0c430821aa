/*
 * Binds each design effect to a list row, and a tap on a row opens the big-picture viewer. The
 * community and house-type values come from setDesignParams, which should run before rows are
 * shown. Rows display x_name and t_name, and each click passes all six values along with the
 * effect id.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.View;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.EffectBigPictureShowActivity;
import com.jalrarix.decoration.model.DiyEffect;
import com.jalrarix.decoration.utils.Utils;

/**
 * Design effects of one house type (HouseStyleDetailActivity). A row opens the design viewer with
 * the community and house type, so its free-design request comes filled in.
 */
public class HouseStyleDetailListAdapter extends RowAdapter<DiyEffect> {
	private String x_name, x_id, t_name, h_id, t_area, t_id;

	public HouseStyleDetailListAdapter(Context context) {
		super(context, R.layout.picture_list_item);
	}

	/**
	 * Stores the six values and redraws, so rows already on screen pick up the new names.
	 */
	public void setDesignParams(String x_name, String x_id, String t_name, String h_id, String t_area, String t_id) {
		this.x_name = x_name;
		this.x_id = x_id;
		this.t_name = t_name;
		this.h_id = h_id;
		this.t_area = t_area;
		this.t_id = t_id;
		notifyDataSetChanged();
	}

	@Override
	void bind(Holder holder, final DiyEffect item) {
		Utils.displayImage(item.getE_img(), holder.img);
		holder.name.setText(item.getE_name());
		holder.desc.setText(x_name + " " + t_name);
		holder.extra.setText(Utils.isEmpty(item.getE_price()) ? "" : "参考报价: " + item.getE_price() + "万");
		// The listener reads the fields when clicked, so a later setDesignParams also changes what
		// an existing row sends.
		holder.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EffectBigPictureShowActivity.startAction(context, item.getE_id(), x_name, x_id, t_name, h_id, t_area, t_id);
			}
		});
	}
}
