/*
 * Shows a price taken from the fragment arguments above a pull-to-refresh list of DesigerPmAdapter
 * items. Tapping a row opens DesignerPmDetailActivity for that row's entry. Both refresh callbacks
 * are empty, so pulling the header or footer loads nothing here. When the fragment is destroyed,
 * it notifies the OnFinishListener registered through setOnFinishListener, if there is one.
 */
package com.jalrarix.decoration.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.user.DesignerPmDetailActivity;
import com.jalrarix.decoration.adapter.DesigerPmAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.pulltorefresh.PullToRefreshBase;
import com.jalrarix.decoration.pulltorefresh.PullToRefreshListView;
import com.jalrarix.decoration.view.EmptyView;

public class BudgetToolPriceFragment extends Fragment {
	
	private TextView price;
	private OnFinishListener listener;
	private String text_price;
	private int tag;
	private PullToRefreshListView listview;
	private DesigerPmAdapter adapter;  
	private String city_id;
	private EmptyView emptyview;
	private MyApplication app;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		emptyview = new EmptyView(getActivity());
		
		View view = inflater.inflate(R.layout.activity_budget_tool_fragment, null);
		
		price = (TextView) view.findViewById(R.id.price);
		listview = (PullToRefreshListView) view.findViewById(R.id.gridview);
		listview.setmMode(3);
		listview.setFooterViewVisible(View.VISIBLE);
		// Both callbacks do nothing, so a pull shows the refresh UI without fetching anything.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){ 
			
			@Override  
			public void onHeaderRefresh() {
			}
			
			@Override
			public void onFooterRefresh() {
			}      
		});
		//点击了某工长
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The detail screen gets the item's id and name under these keys.
				Intent intent = new Intent(getActivity(),DesignerPmDetailActivity.class);
				intent.putExtra("id", adapter.getItem(position).getDp_id());
				intent.putExtra("name", adapter.getItem(position).getDp_name());
				startActivity(intent);
			}
		});
		// The click listener reads adapter only when a row is tapped, so creating the adapter
		// after registering the listener works.
		adapter = new DesigerPmAdapter(getActivity());
		listview.setAdapter(adapter);   
		
		// getArguments must be non-null: the fragment has to be created with a Bundle, or the
		// getString call below throws.
		Bundle bundle = getArguments();
		
		text_price=bundle.getString("price");
		if(text_price!=null){
			text_price=text_price.trim();
		}
		
		tag = bundle.getInt("tag");
		city_id = bundle.getString("cityid");
		
		// Example: an argument of " 1200 " is trimmed to "1200" and shown as "￥1200"; a missing
		// price leaves the layout's text untouched.
		if(text_price!=null){
			price.setText("￥"+text_price);
			
		}
		return view;
	}
	@Override
	public void onResume(){
		super.onResume();
		
	}
	
	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public interface OnFinishListener {
		public void onFinish();
	}

	@Override
	public void onDestroy() {
		// 销毁时回调接口
		if (listener != null) {
			// Runs before super.onDestroy, and only when a listener was set.
			listener.onFinish();
		}
		super.onDestroy();
	}
}
