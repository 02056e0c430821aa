/*
 * Shows a grid of MistakesBean entries, each with a background image and a name, and recycles
 * views through ViewHolder. The first cell also shows an unread-message badge once setMsgCount has
 * stored a positive count.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.entity.MistakesBean;
import com.jalrarix.decoration.view.SquareImageView;

public class MineInfoAdapter extends BaseListAdapter<MistakesBean> {

	private int msgUnRead = 0;

	public MineInfoAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = LinearLayout.inflate(context, R.layout.myinfo_grid_item, null);
			holder = new ViewHolder();
			holder.img = (SquareImageView) view.findViewById(R.id.grid_item_img);
			holder.name = (TextView) view.findViewById(R.id.grid_item_txt);
			holder.msgCount = (TextView) view.findViewById(R.id.msg_count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		final MistakesBean bean = list.get(position);
		// A null entry leaves the image and name from whatever row this view showed before.
		if (bean != null) {
			holder.img.setBackgroundResource(bean.getImgId());
			holder.name.setText(bean.getName());
		}

		// The badge shows counts up to 9 as digits and larger ones as "9+", e.g. 5 shows "5" and
		// 12 shows "9+". Zero, a negative count or any other position hides it, which also clears
		// it from recycled views.
		if (position == 0 && msgUnRead > 0) {
			holder.msgCount.setVisibility(View.VISIBLE);
			holder.msgCount.setText(msgUnRead > 9 ? "9+" : "" + msgUnRead);
		} else {
			holder.msgCount.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Redraws the grid so the first cell picks up the new count.
	 */
	public void setMsgCount(int count) {
		this.msgUnRead = count;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		SquareImageView img;
		TextView name;
		TextView msgCount;
	}

}
