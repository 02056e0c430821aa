package com.jalrarix.decoration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.user.BudgetToolsActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.activity.user.MoreActivity;
import com.jalrarix.decoration.activity.user.MyDecorationActivity;
import com.jalrarix.decoration.activity.user.MyInfoHouseStyleActivity;
import com.jalrarix.decoration.activity.user.MyMessageActivity;
import com.jalrarix.decoration.activity.user.MyWalletActivity;
import com.jalrarix.decoration.activity.user.PersonalInfoChangeActivity;
import com.jalrarix.decoration.adapter.MineInfoAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.MistakesBean;
import com.jalrarix.decoration.entity.User;
import com.jalrarix.decoration.httputils.UrlString;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.picture.CircleBitmapDisplayer;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 我: the account header and the grid of the personal screens.
 */
public class SelfFragment extends Fragment implements View.OnClickListener {
	private static final int LOGIN = 1;
	private static final int PERSONAL_INFO = 2;
	private static final int MY_MESSAGE = 3;
	private static final int MORE = 4;

	private static final String[] NAMES = { "我的消息", "我的装修", "我的户型", "我的钱包", "预算助手", "更多" };
	private static final int[] IMGS = { R.drawable.self_my_message, R.drawable.self_my_decoration,
			R.drawable.self_my_house_style, R.drawable.self_my_wallet, R.drawable.self_budget_tools, R.drawable.self_more };
	private static final Class<?>[] SCREENS = { MyMessageActivity.class, MyDecorationActivity.class,
			MyInfoHouseStyleActivity.class, MyWalletActivity.class, BudgetToolsActivity.class, MoreActivity.class };
	/** The first four cells work on the user's own data. */
	private static final int NEED_LOGIN_COUNT = 4;

	private View unlogin_layout;
	private View user_layout;
	private ImageView avatar_img;
	private TextView user_name_tv;
	private MineInfoAdapter adapter;
	private SimpleModel countModel;
	private DisplayImageOptions options;
	/** The cell screen to open once the login started for it succeeds. */
	private Class<?> afterLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_self, null);
		unlogin_layout = view.findViewById(R.id.unlogin_layout);
		user_layout = view.findViewById(R.id.user_layout);
		avatar_img = (ImageView) view.findViewById(R.id.avatar_img);
		user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
		view.findViewById(R.id.login_btn).setOnClickListener(this);
		user_layout.setOnClickListener(this);
		options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.avatar_normal).showImageOnFail(R.drawable.avatar_normal)
				.showImageOnLoading(R.drawable.avatar_normal).displayer(new CircleBitmapDisplayer()).build();

		List<MistakesBean> list = new ArrayList<MistakesBean>();
		for (int i = 0; i < NAMES.length; i++) {
			MistakesBean bean = new MistakesBean();
			bean.setName(NAMES[i]);
			bean.setImgId(IMGS[i]);
			list.add(bean);
		}
		adapter = new MineInfoAdapter(getActivity());
		adapter.setItems(list);
		GridView grid = (GridView) view.findViewById(R.id.mine_gridview);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position < NEED_LOGIN_COUNT && !Global.isLogin) {
					afterLogin = SCREENS[position];
					startActivityForResult(new Intent(getActivity(), LoginActivity.class), LOGIN);
				} else {
					openScreen(SCREENS[position]);
				}
			}
		});
		refreshUser();
		return view;
	}

	private void openScreen(Class<?> screen) {
		Intent intent = new Intent(getActivity(), screen);
		if (screen == MyMessageActivity.class) {
			startActivityForResult(intent, MY_MESSAGE);
		} else if (screen == MoreActivity.class) {
			startActivityForResult(intent, MORE);
		} else {
			startActivity(intent);
		}
	}

	/** Shows the logged-out entry or the user, and the unread count of a logged-in user. */
	private void refreshUser() {
		User user = Global.isLogin ? ((MyApplication) getActivity().getApplication()).getLoginUser() : null;
		if (user == null) {
			unlogin_layout.setVisibility(View.VISIBLE);
			user_layout.setVisibility(View.GONE);
			adapter.setMsgCount(0);
			return;
		}
		unlogin_layout.setVisibility(View.GONE);
		user_layout.setVisibility(View.VISIBLE);
		user_name_tv.setText(Utils.isEmpty(user.getU_name()) ? user.getPhone() : user.getU_name());
		Utils.displayImage(user.getU_avatar(), avatar_img, options);
		requestNoReadCount();
	}

	private void requestNoReadCount() {
		HttpDatas httpDatas = new HttpDatas(UrlString.MESSAGEACTION_GETNOREADCOUNT, true);
		httpDatas.putParam("type", "1");
		NetUtils.sendRequest(httpDatas, getActivity(), new HttpAsyncTask.TaskCallBack() {
			@Override
			public void beforeTask() {
			}

			@Override
			public int excueHttpResponse(String response) {
				try {
					countModel = ReflectUtil.copy(SimpleModel.class, new JSONObject(response));
				} catch (Exception e) {
					e.printStackTrace();
					return 500;
				}
				String result = countModel.getResult();
				return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
			}

			@Override
			public void afterTask(int resultCode) {
				// The badge is a hint only: a failed count leaves it as it was.
				if (resultCode == 2000 && Global.isLogin) {
					adapter.setMsgCount(Utils.toInt(countModel.getData()));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			afterLogin = null;
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), LOGIN);
			break;
		case R.id.user_layout:
			startActivityForResult(new Intent(getActivity(), PersonalInfoChangeActivity.class), PERSONAL_INFO);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A login through LoginBindActivity, or a name changed on the profile, comes back with no result here.
		if (!isHidden()) {
			refreshUser();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A login elsewhere (collect, comment) or a push detail may have changed what this page shows.
		if (!hidden) {
			refreshUser();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case LOGIN:
			if (resultCode == Activity.RESULT_OK) {
				refreshUser();
				if (afterLogin != null) {
					openScreen(afterLogin);
				}
			}
			afterLogin = null;
			break;
		case PERSONAL_INFO:
			if (resultCode == Activity.RESULT_OK) {
				refreshUser();
			}
			break;
		case MY_MESSAGE:
			if (resultCode == MyMessageActivity.RESULT_CODE) {
				requestNoReadCount();
			}
			break;
		case MORE:
			if (resultCode == MoreActivity.FINISH_CODE) {
				refreshUser();
			}
			break;
		default:
			break;
		}
	}
}
