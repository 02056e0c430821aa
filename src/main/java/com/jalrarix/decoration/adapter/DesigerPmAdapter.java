/*
 * Lists designers and project managers with an avatar, name, work counts, consultation count and a
 * follow button. Each bind stores the current item as the button's tag. The click listener, made
 * once per inflated row, sends users who are not logged in to LoginActivity. onCallBack flips both
 * the button's look and the item's is_attention flag.
 */
package com.jalrarix.decoration.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.DesignerPm;
import com.jalrarix.decoration.interfaces.OnAttentionCheckedListener;
import com.jalrarix.decoration.utils.ImageLoaderUtil;

public class DesigerPmAdapter extends BaseListAdapter<DesignerPm> implements OnAttentionCheckedListener<Button>{

	private static final String TAG = "DesigerPmAdapter";
	
	/**
	 * The click listener reads the login state from this instance.
	 */
	private MyApplication mMyApplication = new MyApplication();
	
	public DesigerPmAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_designer_pm, parent, false);
			holder.avatar = (ImageView) convertView.findViewById(R.id.dp_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.dp_name);
			holder.articles = (TextView) convertView.findViewById(R.id.dp_articles);
			holder.consult = (TextView) convertView.findViewById(R.id.dp_consult);
			holder.focus = (Button) convertView.findViewById(R.id.dp_focus);
			/**
			 * 关注点击事件
			 */
			View.OnClickListener onClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!mMyApplication.isLogined()){
						context.startActivity(new Intent(context,LoginActivity.class));
					}else{
						DesignerPm tag = (DesignerPm)v.getTag();
					}
				}
			};
			holder.focus.setOnClickListener(onClickListener);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DesignerPm dp = getItem(position);
		ImageLoaderUtil.getInstance().displayImage(dp.getDp_avatar(), holder.avatar, R.drawable.avatar_normal);
		holder.name.setText(dp.getDp_name());
		// With 12 works and 3 featured ones, this reads "设计作品/精:12/3".
		holder.articles.setText("设计作品/精:"+dp.getDp_product_count()+"/"+dp.getDp_boutique_count());
		holder.consult.setText("咨询:" + dp.getDp_consule_count()+"次");
		// Only "1" counts as followed and shows the grey "-关注" button. Any other value, including
		// null, shows "+关注".
		if("1".equals(dp.getIs_attention())){
			holder.focus.setText("-关注");
			holder.focus.setBackgroundResource(R.drawable.btn_common_grey);
		}else{
			holder.focus.setText("+关注");
			holder.focus.setBackgroundResource(R.drawable.top_bg);
		}
		// The tag is reset on every bind so that the click listener and onCallBack act on the
		// current item, not on one from before recycling.
		holder.focus.setTag(getItem(position));
		return convertView;
	}
	
	class ViewHolder {
		private ImageView avatar;
		private TextView name;
		private TextView articles;
		private TextView consult;
		private Button focus;
	}

	@Override
	public void onCallBack(Button t, boolean flag) {
		DesignerPm d = (DesignerPm)t.getTag();
		if (!flag) {
			t.setText("-关注");
			d.setIs_attention("1");
			t.setBackgroundResource(R.drawable.btn_common_grey);
		} else {
			t.setText("+关注");
			d.setIs_attention("0");
			t.setBackgroundResource(R.drawable.top_bg);
		}
	}

}
