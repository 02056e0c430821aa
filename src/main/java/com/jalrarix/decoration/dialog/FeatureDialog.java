/*
 * Slides in from the right a panel showing one Goods item's image, price and name, followed by one
 * row for each of its spec groups, built in code. show(goods, listener) stores the goods before
 * calling show. onCreate reads them through fillData, so the goods must be set before the dialog
 * is first shown. Each group row is a horizontal LinearLayout holding a title TextView and a
 * ListViewForScrollView backed by its own SpecListAdapter.
 */
package com.jalrarix.decoration.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.SpecListAdapter;
import com.jalrarix.decoration.model.Feature;
import com.jalrarix.decoration.model.Goods;
import com.jalrarix.decoration.model.SpecList;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.ListViewForScrollView;

/**
 * 商品特质规则
 *
 */
public class FeatureDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ImageView goods_img;
	private TextView goods_price;
	private TextView goods_name;
	/**
	 * Read by fillData during onCreate; it must be non-null by then, or the first getter call
	 * fails.
	 */
	private Goods goods;
	private OnSelectListener listener;
	private LinearLayout rule_list_layout;

	public FeatureDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
	}

	public void show(Goods goods, OnSelectListener listener) {
		this.goods = goods;
		this.listener = listener;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_goods_feature);
		// The width is four fifths of the screen at full height. For example, a 1080 px wide
		// screen gives an 864 px wide panel.
		getWindow().setLayout(Utils.getScreenW(context) * 4 / 5,
				LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.RIGHT);
		getWindow().setWindowAnimations(R.style.dialogRightToLeftAnim);
		initView();
		fillData();
	}

	private void initView() {
		goods_img = (ImageView) findViewById(R.id.goods_img);
		goods_price = (TextView) findViewById(R.id.goods_price);
		goods_name = (TextView) findViewById(R.id.goods_name);
		rule_list_layout = (LinearLayout) findViewById(R.id.rule_list_layout);
	}

	private void fillData() {
		Utils.displayImage(goods.getG_img(), goods_img);
		// The price is shown after the full-width yuan sign, concatenated exactly as the getter
		// returns it.
		goods_price.setText("￥" + goods.getG_price());
		goods_name.setText(goods.getG_name());
		// Adds one row for each SpecList, in list order; an empty rules list leaves
		// rule_list_layout without rows.
		for (SpecList slist : goods.getG_rules_list()) {
			LinearLayout groupLayout = new LinearLayout(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// These margins and the paddings below are raw pixels, not dp, so their visual size
			// changes with screen density.
			lp.setMargins(10, 10, 10, 10);
			groupLayout.setLayoutParams(lp);
			groupLayout.setOrientation(LinearLayout.HORIZONTAL);
			TextView title_name = new TextView(context);
			title_name.setText(slist.getR_name());
			title_name.setTextColor(context.getResources().getColor(
					R.color.gray));
			// A single-argument setTextSize uses sp units.
			title_name.setTextSize(16);
			title_name.setPadding(10, 20, 10, 10);
			groupLayout.addView(title_name);

			ListViewForScrollView listview = new ListViewForScrollView(context);
			listview.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			listview.setPadding(10, 10, 10, 10);
			// Removing the dividers and using a transparent selector means the option rows show no
			// separator lines and no press highlight.
			listview.setDivider(null);
			listview.setDividerHeight(0);
			listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			SpecListAdapter specListAdapter = new SpecListAdapter(context);
			listview.setAdapter(specListAdapter);
			// Each group gets its own adapter instance, fed that group's item list.
			specListAdapter.setItems(slist.getR_item_list());
			groupLayout.addView(listview);
			rule_list_layout.addView(groupLayout);
		}
	}

	@Override
	public void onClick(View v) {
	}

	public interface OnSelectListener {

		/**
		 * 选择商品
		 */
		public void onSelect(Feature mFeature, int position);
	}

}
