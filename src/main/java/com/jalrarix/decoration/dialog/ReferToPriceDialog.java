/*
 * Shows a bottom-anchored list of price entries and reports the tapped one to an
 * OnPriceChooseListener. onCreate sizes the window and builds the list, then fills it from the
 * shared Global.referToPriceList cache or, when that is null, from request(). A successful request
 * prepends a 全部 entry, stores the list in that cache and displays it, so later dialogs skip the
 * network call. Open it with show(listener) so the listener is set before any tap.
 */
package com.jalrarix.decoration.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.ReferToPriceListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.Dictionary;
import com.jalrarix.decoration.entity.DictionaryList;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

public class ReferToPriceDialog extends Dialog {
	private Context context;
	private DictionaryList list;
	private ListView price_listview;
	private ReferToPriceListAdapter adapter;
	private OnPriceChooseListener listener;
	private DictionaryList newList;

	public ReferToPriceDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_referto_price);
		// Full width and two thirds of screen height: a 1920-pixel screen gives 1920 * 2 / 3 =
		// 1280.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				Utils.getScreenH(context) * 2 / 3);
		getWindow().setGravity(Gravity.BOTTOM);
		// Must come before the branch below, which uses the adapter created here.
		initView();
		// A cached list already carries the 全部 entry, so nothing is prepended again.
		if (Global.referToPriceList != null) {
			list = Global.referToPriceList;
			adapter.setItems(list.getData());
		} else {
			request();
		}
	}

	private void initView() {
		price_listview = (ListView) findViewById(R.id.price_listview);
		adapter = new ReferToPriceListAdapter(context);
		price_listview.setAdapter(adapter);
		price_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Dictionary item = adapter.getItem(position);
				if (listener != null) {
					listener.onChooseFinish(item);
				}
				// Dismisses on every tap, with or without a listener.
				dismiss();
			}
		});
	}

	public void show(OnPriceChooseListener listener) {
		this.listener = listener;
		show();
	}

	private void request() {
		String url = "http://jk.decor.example/dictionaryAction_getListByType.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("type", "3");
		NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {
			}

			@Override
			public int excueHttpResponse(String result) {
				try {
					list = ReflectUtil.copy(
							DictionaryList.class, new JSONObject(result));
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure becomes code 500, which afterTask reports as a toast.
					return 500;
				}
				String resultStr = list.getResult();
				// Only the success marker maps to 2000, the code afterTask treats as success; any
				// other result string is parsed as the numeric code.
				return Api.SUCCESS.equals(resultStr) ? 2000 : Integer.parseInt(resultStr);
			}

			@Override
			public void afterTask(int code) {
				switch (code) {
				case 2000:
					Dictionary dd = new Dictionary();
					dd.setD_id("");
					dd.setD_name("全部");
					// Prepended before caching, so the 全部 entry with an empty id stays first in
					// later dialogs too.
					list.getData().add(0, dd);
					Global.referToPriceList = list;
					adapter.setItems(list.getData());
					break;
				default:
					MyApplication.showResultToast(code, context);
					break;
				}

			}
		});
	}

	public interface OnPriceChooseListener {
		public void onChooseFinish(Dictionary dictionary);
	}

}
