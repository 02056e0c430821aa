/*
 * Builds a withdrawal form for one of three payout channels: bank card (type 0) or one of two
 * account-based channels (types 1 and 2). The type is kept in a field and in the fragment
 * arguments. onCreate inflates the layout once, hides the rows that do not apply, fetches the
 * withdrawable ceiling and, for bank cards, the default card. A text watcher and the card
 * callbacks call checkInput, which enables submit only when the required inputs are present. The
 * selected card id is stored as the tag of the card-number view, and both checkInput and the
 * submit handler read it there. Submitting checks the amount, asks for a password in a dialog,
 * then posts the request; on success it broadcasts a change and finishes the activity.
 */
package com.jalrarix.decoration.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.user.AddBankCardActivity;
import com.jalrarix.decoration.activity.user.SelectBankCardActivity;
import com.jalrarix.decoration.httputils.MD5Util;
import com.jalrarix.decoration.model.BankCard;
import com.jalrarix.decoration.model.DefaultBankCardResult;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;

public class GetMoneyFragment extends Fragment implements OnClickListener {

	/**
	 * Broadcast action sent after a successful withdrawal.
	 */
	public static final String GET_MONEY_MESSAGE = "com.jalrarix.decoration.Get_money_message";
	/**
	 * The only action the receiver is registered for. With extra c_flag true it triggers a reload
	 * of the default card; otherwise the extras carry the chosen card's fields.
	 */
	public static final String SELECT_MESSAGE = "com.jalrarix.decoration.select_bankcard";
	/** 银行0 支付宝1 微信2  **/
	public static final int BANK_FR = 0;
	public static final int AL_FR = 1;
	public static final int WX_FR = 2;

	/**
	 * Inflated once in onCreate and returned by every onCreateView call.
	 */
	private View mRootView;
	private TextView tvAccountName, tvBankName, tvBankNumber;
	private EditText etAccountNumber, etMoney;
	/** 默认银行卡id **/
	private String defaultSetCardID = "";
	private View llAddBankCard, llBankInfo, llAccount;
	private ImageView ivBankLogo, ivLLAccountline, ivLLAccountline2,ivLLAccountline3, ivLLAccountline4;
	private TextView tvInfoBankName, tvInfoBankNumber, tvSubmit;
	/**
	 * Selects the branch every method takes. onCreate overwrites it from the arguments when they
	 * exist.
	 */
	private int mType = 0;// 0银行卡 {1支付宝 2微信}
	/**
	 * Withdrawable ceiling as text from the server. It is empty until requestMaxMoney returns, and
	 * licitMoney treats empty as 0, so every amount of 100 or more is rejected before the reply
	 * arrives.
	 */
	private String mMaxMoney ="";
	/**
	 * 构造函数
	 * @param type {@link GetMoneyFragment #BANK_FR=0;#AL_FR=1;#WX_FR=2}
	 */
	public GetMoneyFragment(int type) {
		this.mType = type;
		// Kept in the arguments too, so a fragment the system recreates keeps its type.
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	/**
	 * Constructor the system uses when recreating the fragment. The type then comes from the
	 * arguments in onCreate; with no arguments it stays 0, the bank branch.
	 */
	public GetMoneyFragment() {
	}

	/**
	 * For bank cards, submit needs a non-empty amount and a card id in the card-number view's tag.
	 * For the other types it needs both the account and the amount. Only emptiness is checked
	 * here; numeric limits wait for licitMoney on click.
	 */
	protected void checkInput() {
		if (mType == BANK_FR) {// 银行卡
			String bankCardId = "";// 选择的银行卡id
			// A null tag means no card has been loaded or chosen, and counts as empty.
			if (tvInfoBankNumber.getTag() == null) {
				bankCardId = "";
			} else {
				bankCardId = tvInfoBankNumber.getTag().toString();
			}
			if (TextUtils.isEmpty(etMoney.getText().toString()) || TextUtils.isEmpty(bankCardId)) {// 判断是否有输入
				setUnSubmitClick();
			} else {// 可以点击了
				setSubmitClick();
			}
		} else {// 支付宝 1 微信 2
			if (TextUtils.isEmpty(etAccountNumber.getText().toString()) || TextUtils.isEmpty(etMoney.getText().toString())) {// 判断是否有输入
				setUnSubmitClick();
			} else {// 可以点击了
				setSubmitClick();
			}
		}
	}

	private void setUnSubmitClick() {
		tvSubmit.setClickable(false);
		// The gray background marks the disabled state; the listener attached earlier is not
		// removed.
		tvSubmit.setBackgroundResource(R.drawable.android_gray_submit);
	}

	private void setSubmitClick() {
		tvSubmit.setClickable(true);
		// The listener is attached here, not in initview, so submit has no handler until the
		// inputs first become valid.
		tvSubmit.setOnClickListener(this);
		tvSubmit.setBackgroundResource(R.drawable.android_submit);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the type passed to the one-argument constructor, which matters after recreation
		// through the empty constructor.
		if (getArguments() != null) {
			mType = getArguments().getInt("type");
		}
		// The view is built here, before onCreateView, so the widgets exist before the requests
		// that update them are sent.
		mRootView = Finder.inflate(getActivity(), R.layout.fragment_get_money);
		initview(mRootView);
		// The ceiling request is sent on every creation. The default-card request is sent from
		// initview, and only for type 0.
		requestMaxMoney();
		registerReceiver();
	}
	
	private void registerReceiver(){
		IntentFilter filter_message = new IntentFilter();
		filter_message.addAction(SELECT_MESSAGE);
		// Registered on the host activity, so onDestroy must unregister it from the same activity.
		getActivity().registerReceiver(newMessageReceiver, filter_message);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(newMessageReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// c_flag true means only reload the default card from the server. False means the
			// intent itself carries the chosen card's fields.
			boolean flag = intent.getBooleanExtra("c_flag", false);
			LogUtil.e("接收自定义动态注册广播消息" + intent.getAction());
			if (intent.getAction().equals(SELECT_MESSAGE) && flag) {//重新请求默认银行卡
				if (mType == BANK_FR) {
					requestDefaultBankCard();
				}
			} else if (intent.getAction().equals(SELECT_MESSAGE)) {
				if (mType == BANK_FR) {
					setGone(llAddBankCard);
					setVisible(llBankInfo);
					// A BankCard is built from the extras only to fill the same widgets
					// requestDefaultBankCard fills. Its id goes into defaultSetCardID, which is
					// passed to the selection screen next time, and into the tag that submit
					// reads.
					BankCard bankCard = new BankCard();
					bankCard.setC_bankName(intent.getStringExtra("bank_name"));
					bankCard.setC_id(intent.getStringExtra("bank_id"));
					bankCard.setC_loge(intent.getStringExtra("bank_logo"));
					bankCard.setC_afterfour(intent.getStringExtra("bank_account_four"));
					Utils.displayImage(bankCard.getC_loge(), ivBankLogo);
					tvInfoBankName.setText(bankCard.getC_bankName());
					tvInfoBankNumber.setText("尾号" + bankCard.getC_afterfour());
					defaultSetCardID = bankCard.getC_id();
					tvInfoBankNumber.setTag(bankCard.getC_id());// Tag值为选好的ID
				}
			} else if(intent.getAction().equals(GET_MONEY_MESSAGE)){
				requestMaxMoney();
			}
		}
	};

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit of either field, keeping the submit state current.
			checkInput();
		}
	};

	/**
	 * Finds the widgets and hides the rows that do not apply to mType. It must run after mType is
	 * restored, which onCreate ensures.
	 */
	private void initview(View view) {
		tvAccountName = Finder.find(view, R.id.tv_pay_account);
		tvBankName = Finder.find(view, R.id.tv_bank_name);
		tvBankNumber = Finder.find(view, R.id.tv_bank_number);
		etAccountNumber = Finder.find(view, R.id.et_pay_account);
		etMoney = Finder.find(view, R.id.et_getmoney_count);
		llAddBankCard = Finder.find(view, R.id.ll_add_bankcard);
		llBankInfo = Finder.find(view, R.id.ll_bank_info);
		llAccount = Finder.find(view, R.id.ll_account);
		ivBankLogo = Finder.find(view, R.id.iv_bank_logo);
		// tvInfoBankName and tvBankName resolve to the same view id, as do tvInfoBankNumber and
		// tvBankNumber.
		tvInfoBankName = Finder.find(view, R.id.tv_bank_name);
		tvSubmit = Finder.find(view, R.id.tv_submit);
		tvInfoBankNumber = Finder.find(view, R.id.tv_bank_number);

		etMoney.addTextChangedListener(textWatcher);
		etAccountNumber.addTextChangedListener(textWatcher);
		llAddBankCard.setOnClickListener(this);
		llBankInfo.setOnClickListener(this);

		ivLLAccountline = Finder.find(view, R.id.iv_line_account);
		ivLLAccountline2 = Finder.find(view, R.id.iv_line_account2);
		ivLLAccountline3 = Finder.find(view, R.id.iv_line_account3);
		ivLLAccountline4 = Finder.find(view, R.id.iv_line_account4);
		// 默认隐藏 银行卡输入信息
		if (mType == BANK_FR) {
			// Both the add-card row and the card-info row start hidden; the requestDefaultBankCard
			// callback shows one of them.
			setGone(llAccount);
			setGone(ivLLAccountline);
			ivLLAccountline2.setVisibility(View.GONE);
			setGone(llBankInfo);
			setGone(llAddBankCard);
			requestDefaultBankCard();
		} else if (mType == AL_FR) {
			setGone(llAddBankCard);
			setGone(ivLLAccountline3);
			setGone(ivLLAccountline4);
			setGone(llBankInfo);
			tvAccountName.setText("支付宝账户");
			etAccountNumber.setHint("请输入支付宝账户");
		} else if (mType == WX_FR) {
			setGone(ivLLAccountline3);
			setGone(llAddBankCard);
			setGone(ivLLAccountline4);
			tvAccountName.setText("微信账户");
			etAccountNumber.setHint("请输入微信钱包账户");
			setGone(llBankInfo);
		}
	}
	private void setGone(View view){
		view.setVisibility(View.GONE);
	}
	private void setVisible(View view){
		view.setVisibility(View.VISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The same view is returned on every call, so it is first detached from any previous
		// parent. The framework throws when adding a view that still has a parent.
		ViewGroup vg = (ViewGroup) mRootView.getParent();
		if (vg != null)
			vg.removeAllViewsInLayout();
		return mRootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_add_bankcard:
				AddBankCardActivity.startAction(getActivity(), true);
				break;
			case R.id.ll_bank_info:// 点击已存在银行卡
				// Passes the current card id. A card chosen there can come back as a
				// SELECT_MESSAGE broadcast.
				SelectBankCardActivity.startAction(getActivity(), defaultSetCardID);
				break;
			case R.id.tv_submit:// 结算提交
				final String account = etAccountNumber.getText().toString().trim();// 账户
				final String money = etMoney.getText().toString().trim();// 钱数
				final String bankCardId;// 选择的银行卡
				// The tag is read again at click time, so a card chosen after the last checkInput
				// is still used.
				if (tvInfoBankNumber.getTag() == null) {
					bankCardId = "";
				} else {
					bankCardId = tvInfoBankNumber.getTag().toString();
				}
				if (mType == BANK_FR && TextUtils.isEmpty(bankCardId)) {
					ToastUtils.showToast("没有选择银行卡", false);
					break;
				}
				LogUtil.i("dev.example", bankCardId);
				//验证成功
				if (licitMoney(money)) {
					final View alertView = Finder.inflate(getActivity(), R.layout.alert_input_dialog_layout);
					AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_Transparent)).setView(alertView);
					final AlertDialog dialog = builder.show();
					Button positiveButton =(Button) alertView.findViewById(R.id.positiveButton);
					Button negativeButton =(Button) alertView.findViewById(R.id.negativeButton);
					positiveButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							EditText etPassword = Finder.find(alertView, R.id.et_password);
							String password = etPassword.getText().toString();
							// A password shorter than 6 characters is rejected locally and the
							// dialog closes without sending anything, so the user must tap submit
							// again.
							if(TextUtils.isEmpty(password) || password.length() <6){
								ToastUtils.showToast("您输入的密码不正确。", false);
								dialog.dismiss();
							}else {
								// The values were captured as finals when submit was tapped, so
								// edits made while the dialog is open are not sent.
								submitWithdrawal(bankCardId, account, money, password);
								dialog.dismiss();
							}
						}
					});
					negativeButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				break;
		}
	}

	/**
	 * Puts the single account string into the parameter slot for the current channel. The unused
	 * slots are null, and requestMoney skips them.
	 */
	private void submitWithdrawal(String bankCardId, String account, String money, String password) {
		switch (mType) {
			case BANK_FR:
				requestMoney(bankCardId, null, null, money, password);
				break;
			case  AL_FR:
				requestMoney(null, account, null, money, password);
				break;
			case  WX_FR:
				requestMoney(null, null, account, money, password);
				break;
		}
	}
	
	/**
	 * Returns true only for a number of at least 100 and no more than the ceiling, with a toast on
	 * each failure. Example: with mMaxMoney "350", "99.5" fails the minimum, "400" fails the
	 * ceiling and "150" passes. With mMaxMoney still empty, it becomes "0" and 150 fails.
	 */
	private boolean licitMoney(String money){
		boolean result = false;
		if (Utils.isEmpty(money)) {
			ToastUtils.showToast("提现额度不能为空", false);
		} else {
			try {
				// Parsed here only to catch non-numeric text; the value is parsed again for each
				// comparison.
				Float.valueOf(money);
			} catch (Exception e) {
				ToastUtils.showToast("请输入正确金额！", false);
				return result;
			}
			if (Float.valueOf(money) < 100) {
				ToastUtils.showToast("最小提款额度是100元！", false);
			} else {
				if (TextUtils.isEmpty(mMaxMoney)) {
					mMaxMoney = "0";
				}
				if (Float.valueOf(money) > Float.valueOf(mMaxMoney)) {
					ToastUtils.showToast("可提取额度不足！", false);
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * excueHttpResponse runs first and keeps the parsed model in a callback field for afterTask to
	 * read.
	 */
	private void requestMaxMoney(){
		HttpDatas httpDatas = new HttpDatas("https://api.example/financialWalletAction_getMoney.action", true);
		NetUtils.sendRequest(httpDatas,getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
			SimpleModel simpleModel=null;
			int code=0;
			@Override
			public int excueHttpResponse(String respondsStr) {
				try {
					simpleModel = new Gson().fromJson(respondsStr, SimpleModel.class);
					// A parse failure or a non-numeric result gives code 0. simpleModel may still
					// be set if only the result parse failed.
					code=Integer.valueOf(simpleModel.getResult());
				} catch (Exception e) {
					code=0;
				}
				return code;
			}
			@Override
			public void beforeTask() {
			}
			@Override
			public void afterTask(int result) {
				// The data is taken whenever the reply parsed, whatever the code. An empty value
				// becomes 0, so the hint and licitMoney always see a number string.
				if(simpleModel !=null){
					LogUtil.i("dev.example","simpleModel.getData()"+simpleModel.getData());
					mMaxMoney = simpleModel.getData();
					if (TextUtils.isEmpty(mMaxMoney)) {
						mMaxMoney = "0";
					}

					etMoney.setHint("本次最多可转出" + mMaxMoney + "元");
				}
			}
		});
	}

	/**
	 * On code 1 with a card, the card's details are shown and its id is stored in the tag.
	 * Anything else shows the add-card row and clears the tag, which keeps submit blocked.
	 */
	private void requestDefaultBankCard(){
		HttpDatas httpDatas = new HttpDatas("https://api.example/bankCardAction_getDefBankCard.action", true);
		NetUtils.sendRequest(httpDatas,getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
			BankCard bankCard = null;
			int code = 0;
			@Override
			public int excueHttpResponse(String respondsStr) {
				try {
					DefaultBankCardResult result = new Gson().fromJson(respondsStr, DefaultBankCardResult.class);
					bankCard = result.getData();
					code = Integer.valueOf(result.getResult());
				} catch (Exception e) {
					code = 0;
				}
				return code;
			}
			@Override
			public void beforeTask() {
			}
			@Override
			public void afterTask(int result) {
				if(code ==1 && bankCard != null){
					setVisible(llBankInfo);
					setGone(llAddBankCard);
					Utils.displayImage(bankCard.getC_loge(), ivBankLogo);
					tvInfoBankName.setText(bankCard.getC_bankName());
					tvInfoBankNumber.setText("尾号" + bankCard.getC_afterfour());
					defaultSetCardID = bankCard.getC_id();
					tvInfoBankNumber.setTag(bankCard.getC_id());// Tag值为选好的ID
					// Re-evaluated because a card id just appeared, so an amount typed earlier can
					// now enable submit.
					checkInput();
				}else {
					setVisible(llAddBankCard);
					setGone(llBankInfo);
					tvInfoBankNumber.setTag(null);
				}
			}
		});
	}

	/**
	 * Only non-empty identifiers are sent, so as submitWithdrawal calls it, exactly one channel
	 * reaches the server. The password is sent as the MD5Util hash rather than as typed.
	 */
	public void requestMoney(String w_bankcard_id, String w_zhifubao, String w_weixinzhif, String w_money,String password){
		HttpDatas httpDatas = new HttpDatas("https://api.example/financialWalletAction_getWithdrawalt.action", true);
		if (!Utils.isEmpty(w_bankcard_id)) {
			httpDatas.putParam("w_bankcard_id",w_bankcard_id);
		}
		if (!Utils.isEmpty(w_zhifubao)) {
			httpDatas.putParam("w_zhifubao",w_zhifubao);
		}
		if (!Utils.isEmpty(w_weixinzhif)) {
			httpDatas.putParam("w_weixinzhif", w_weixinzhif);
		}
		httpDatas.putParam("u_pwd",MD5Util.GetMD5Code(password));
		httpDatas.putParam("w_money",w_money);
		NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {
			SimpleModel simpleModel=null;
			int code=0;
			@Override
			public int excueHttpResponse(String respondsStr) {
				try {
					simpleModel = new Gson().fromJson(respondsStr, SimpleModel.class);
					code=Integer.valueOf(simpleModel.getResult());
				} catch (Exception e) {
					code=0;
				}
				return code;
			}
			@Override
			public void beforeTask() {
			}
			@Override
			public void afterTask(int result) {
				// A null model means the reply could not be parsed at all. Code 1 is success: it
				// sets Global.FLAG_MONEY_CHANGE, broadcasts GET_MONEY_MESSAGE and closes the host
				// activity. Other codes show the server's message.
				if(simpleModel ==null){
					ToastUtils.showToast("无法请求服务器，请稍后重试！",false);
				}else if(code == 1){
					ToastUtils.showToast(simpleModel.getMsg(), false);
					Global.FLAG_MONEY_CHANGE=true;
					Intent intent = new Intent();
					intent.setAction(GET_MONEY_MESSAGE);
					getActivity().sendBroadcast(intent);
					getActivity().finish();
				}else{
					ToastUtils.showToast(simpleModel.getMsg(), false);
				}
			}
		});
	}
}
