/*
 * Binds a list of Comment objects into rows that show the user type, time and content text, plus a
 * nested image grid filled from the comment's image list. setItems swaps the list and triggers a
 * redraw, and getCount treats a null list as empty. getView reuses each row's three text views
 * through a holder kept in the view tag. The grid is looked up again on every bind and given a new
 * CommentImageGridAdapter each time.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.model.Comment;
import com.jalrarix.decoration.view.GridViewForScrollView;

import java.util.List;

public class ScheduleDetailCommentListAdapter extends BaseAdapter {
    private List<Comment> list;
	/**
	 * Keeps the given list reference rather than a copy, then asks the attached list view to
	 * redraw.
	 */
	public void setItems(List<Comment> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	private LayoutInflater mInflater;
	private Context context;
	public ScheduleDetailCommentListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list stays null until setItems runs, so the view shows zero rows before then.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes setItems has supplied a list long enough for this position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// text views are cached in a new holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.schedule_detail_comment_item, null);
            holder.user_type_txt = (TextView)convertView.findViewById(R.id.user_type_txt);
            holder.c_time_txt = (TextView)convertView.findViewById(R.id.c_time_txt);
            holder.c_content_txt = (TextView)convertView.findViewById(R.id.c_content_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The grid is not kept in the holder, so it is found again here. A fresh adapter is set on
		// every bind so a recycled row never shows images left over from the previous comment.
		GridViewForScrollView cpic_gridview = (GridViewForScrollView) convertView.findViewById(R.id.cpic_gridview);
		CommentImageGridAdapter adapter = new CommentImageGridAdapter(context);
		cpic_gridview.setAdapter(adapter);
		final Comment comment = (Comment) getItem(position);
		holder.user_type_txt.setText(comment.getUser_type());
		holder.c_time_txt.setText(comment.getC_time());
		holder.c_content_txt.setText(comment.getC_content());
		// Fills the grid only after its adapter is attached, so the new items show up right away.
		adapter.setItems(comment.getImg_list());
		return convertView;
	}

	static class ViewHolder {
		TextView user_type_txt;
		TextView c_time_txt;
		TextView c_content_txt;
	}

}
