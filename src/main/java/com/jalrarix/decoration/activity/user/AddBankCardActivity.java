/*
 * Collects a bank card holder name, card number and bank, then submits them as a new card. A
 * TextWatcher re-checks the inputs on every edit and enables the submit button only when all three
 * are present. The bank id is kept as the tag of tvBankName. It is filled either by a server
 * lookup on the typed number or by picking from BankListDialog. Submitting validates lengths, asks
 * for confirmation, and posts the card with a default flag taken from the launching intent. On
 * success it sends broadcasts and closes. The supported-bank list under the form comes from a
 * shared cache in Global or from a fresh request.
 */
package com.jalrarix.decoration.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.dialog.BankListDialog;
import com.jalrarix.decoration.interfaces.ConfirmDialogListener;
import com.jalrarix.decoration.model.BankCard;
import com.jalrarix.decoration.model.BankCardListResult;
import com.jalrarix.decoration.model.DefaultBankCardResult;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.CustomDialogUtil;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.SimpleActionBarController;

import java.util.List;

/**
 * 添加银行卡
 *
 */
public class AddBankCardActivity extends BaseActivity implements
		View.OnClickListener {

	public static final int FROM_GETMONEY_ACT = 17;
	private EditText etHolderName;
	private EditText etBankAccount;
	/**
	 * Whether the new card should become the default. It is read from the c_default extra set by
	 * startAction and sent as c_def "1" or "0".
	 */
	private boolean defaultCardFlag = false;
	private TextView tvButton;
	private TextView tvSupportedBanks;// 支持的银行卡
    private View llBankInfo;
    private View llSelectBank;
    private TextView tvBankName;
    private TextView tvBankAccount;
    private ImageView ivBankLogo;

    private TextView tvBelongBank;
    /**
     * Both input fields share this watcher, so any edit re-runs checkInput and keeps the submit
     * button's state in step with the form.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkInput();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Defaults to false when the activity is started without the extra.
        defaultCardFlag = getIntent().getBooleanExtra("c_default", false);
        initview();
        requestBankCardList();

    }

	private void initview() {
        new SimpleActionBarController(this);
		etHolderName = Finder.find(this, R.id.et_bank_name);
		etBankAccount = Finder.find(this, R.id.et_bank_account);
		tvButton = Finder.find(this, R.id.tv_submit);
		tvSupportedBanks = Finder.find(this, R.id.tv_supertbank_info);
        llBankInfo = Finder.find(this,R.id.ll_bank_info);
        llSelectBank = Finder.find(this,R.id.ll_select_bank);


        // These views are found inside llBankInfo because they belong to that block and not to the
        // activity root.
        tvBankName = Finder.find(llBankInfo,R.id.tv_bank_name);
        tvBankAccount = Finder.find(llBankInfo,R.id.tv_bank_account);
        ivBankLogo  = Finder.find(llBankInfo,R.id.iv_bank_logo);

        llSelectBank.setOnClickListener(this);
        llBankInfo.setOnClickListener(this);

        tvBelongBank = Finder.find(this,R.id.tv_blog_bank);

        etHolderName.addTextChangedListener(textWatcher);
        etBankAccount.addTextChangedListener(textWatcher);
	}


    /**
     * Enables submit only when the holder name and account are non-empty and tvBankName carries a
     * bank id tag. The tag is set by chooseBank or by a successful number lookup. Only emptiness
     * is checked here; the length rules are applied on submit.
     */
    private void checkInput(){
        String tagid = "";
        if (tvBankName.getTag()!=null){
            tagid = tvBankName.getTag().toString();
        }
        if (!TextUtils.isEmpty(etHolderName.getText().toString())
                && !TextUtils.isEmpty(etBankAccount.getText().toString())
                && !TextUtils.isEmpty(tagid)){
            setSubmitClick();
        }else{
            setUnSubmitClick();
        }
    }

    private void setUnSubmitClick(){
        // Making the view non-clickable blocks taps even though a listener may still be attached
        // from an earlier setSubmitClick.
        tvButton.setClickable(false);
        tvButton.setBackgroundResource(R.drawable.android_gray_submit);
    }

    private void setSubmitClick(){
        tvButton.setClickable(true);
        tvButton.setOnClickListener(this);
        tvButton.setBackgroundResource(R.drawable.android_submit);
    }

	/**
	 * Entry point for other screens; defaultCard becomes the c_default extra that onCreate reads.
	 */
	public static void startAction(Context context, boolean defaultCard) {
		Intent intent = new Intent(context, AddBankCardActivity.class);
		intent.putExtra("c_default", defaultCard);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
        // Read on every click but used only by the bank-lookup branch.
        String cardNumber = etBankAccount.getText().toString().trim() ;
		switch (v.getId()) {
            case R.id.ll_select_bank:
                // Tapping the bank selector first tries to infer the bank from the typed number
                // before falling back to the manual list.
                requestBankBelong(cardNumber);
                break;
            case R.id.ll_bank_info:
                chooseBank();
                break;
			case R.id.tv_submit:
				final String name = etHolderName.getText().toString().trim();
				final String account = etBankAccount.getText().toString().trim();
				// The trimmed name must be 2 to 30 characters long; for example, a single
				// character is rejected with a toast.
				if (TextUtils.isEmpty(name)
						|| (name.length() < 2 || name.length() > 30)) {
					ToastUtils.showToast("持卡人姓名不合法！", false);
					return;
				}
				// Only the length is checked: 14 to 19 characters after trimming. A 16-digit
				// number passes, while 13 characters fail.
				if (TextUtils.isEmpty(account)
						|| (account.length() < 14 || account.length() > 19)) {
                    ToastUtils.showToast("你输入的银行卡号不合法", false);
					return;
				}

                String tagid = "";
                if (tvBankName.getTag()!=null){
                    tagid = tvBankName.getTag().toString();
                }
                // Repeats the tag check from checkInput, so a missing bank is reported even if the
                // click arrives while the tag is empty.
                if(TextUtils.isEmpty(tagid)){
                    ToastUtils.showToast("请选择你的卡号所属的银行！", false);
                    return;
                }
                final String bankId =  tagid;

				// The card is sent only from the dialog's positive button; cancelling just closes
				// the dialog.
				CustomDialogUtil.showCustomerDialog(this, "",
						"为了保证你的资金安全，请确认你的银行卡号是否正确！", "确定",
						"取消", new ConfirmDialogListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								// The default flag is mapped to the "1"/"0" strings the request
								// expects.
								if (defaultCardFlag) {
									requestAddBankCard(name, account, "1", bankId);
								} else {
									requestAddBankCard(name, account, "0", bankId);
								}
								dialog.dismiss();
							}

							@Override
							public void onNegative(DialogInterface dialog) {
								dialog.dismiss();
							}
						});
				break;
		}
	}

    private void chooseBank(){
        // A picked card fills the same fields as a successful lookup; its b_id is stored as the
        // tag and later becomes bankId on submit.
        new BankListDialog(this).show(new BankListDialog.OnBankChooseListener() {
            @Override
            public void onChooseFinish(BankCard bankCard) {
                setVisible(ivBankLogo);
                setGone(tvBelongBank);
                tvBankName.setText(bankCard.getB_bankName());
                tvBankName.setTag(bankCard.getB_id());
                Utils.displayImage(bankCard.getB_loge(),ivBankLogo);
                tvBankName.setTextColor(getResources().getColor(R.color.sysdetailname));
                checkInput();
            }
        });
    }

    private void showBankInfo(){
        // Swaps the selector prompt for the bank-info block; tapping that block later reopens the
        // bank list dialog.
        setGone(llSelectBank);
        setVisible(llBankInfo);
    }

    private void showSelectBank(){
    }


    private void requestBankBelong(String cardNumber){
        // Numbers shorter than 6 characters skip the server lookup. For example, "6222" goes
        // straight to the manual bank list.
        if (TextUtils.isEmpty(cardNumber)||cardNumber.length()<6){
            showBankInfo();
            chooseBank();
            return;
        }
        HttpDatas httpDatas = new HttpDatas("https://api.example/bankCardAction_getBankByNum.action",true);
        // The whole trimmed number is sent as b_beginningnum; the server decides which prefix to
        // match.
        httpDatas.putParam("b_beginningnum",cardNumber);
        NetUtils.sendRequest(httpDatas, this,Constants.LOADING_TXT,new HttpAsyncTask.TaskCallBack(){
            // These callback fields carry the parsed reply from excueHttpResponse to afterTask.
            DefaultBankCardResult bankCardResult = null;
            int code  = 0;
            @Override
            public int excueHttpResponse(String respondsStr) {
                // Any parse failure or non-numeric result leaves code at 0, which sends afterTask
                // down the manual-selection branch.
                try{
                    bankCardResult = new Gson().fromJson(respondsStr,DefaultBankCardResult.class);
                    code = Integer.valueOf(bankCardResult.getResult());
                } catch (Exception e){

                }
                return code;
            }

            @Override
            public void beforeTask() {

            }

            @Override
            public void afterTask(int result) {
                // A lookup counts only when the code is 1 and a card is returned; otherwise the
                // user picks the bank by hand, as on the short-number path.
                if (result==1&&bankCardResult.getData()!=null){
                    showBankInfo();
                    BankCard bankCard = bankCardResult.getData();
                    tvBankName.setText(bankCard.getB_bankName());
                    tvBankName.setTag(bankCard.getB_id());
                    Utils.displayImage(bankCard.getB_loge(),ivBankLogo);
                    setVisible(ivBankLogo);
                    setGone(tvBelongBank);
                    tvBankName.setTextColor(getResources().getColor(R.color.sysdetailname));
                    checkInput();
                }else{
                    setGone(llSelectBank);
                    setVisible(llBankInfo);
                    chooseBank();
                }
            }
        });

    }

    private void setGone(View view){
        view.setVisibility(View.GONE);

    }

    private void setVisible(View view){
        view.setVisibility(View.VISIBLE);
    }



	private void requestAddBankCard(String name, String accountOfCard,
			String def, String bankID) {
		// The request posts holder name, card number, default flag and bank id.
		HttpDatas httpDatas = new HttpDatas("https://api.example/bankCardAction_addBankCard.action", true);
		httpDatas.putParam("c_name", name);
		httpDatas.putParam("c_bankcark", accountOfCard);
		httpDatas.putParam("c_def", def);
		httpDatas.putParam("b_id", bankID);
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new HttpAsyncTask.TaskCallBack() {
					int code = 0;
					SimpleModel simpleModel = null;

					@Override
					public int excueHttpResponse(String respondsStr) {
						// 处理respondStr，返回结果状态码
						try {
							simpleModel = new Gson().fromJson(respondsStr,
									SimpleModel.class);
							code = Integer.valueOf(simpleModel.getResult());
						} catch (Exception e) {
							// A failed parse yields code 0 so afterTask treats it as a
							// non-success.
							code = 0;
						}
						return code;
					}

					@Override
					public void beforeTask() {

					}

					@Override
					public void afterTask(int result) {
						// A null model means the reply could not be parsed, so a generic "try
						// again later" toast is shown instead of a server message.
						if (null == simpleModel) {
							ToastUtils.showToast("无法请求服务器，请稍后重试！", false);
							return;
						}
						// Reads the field set in excueHttpResponse; it is the same value passed in
						// as result.
						if (code == 1) {
							ToastUtils.showToast(simpleModel.getMsg(), false);
							// Adding a default card first broadcasts the select_bankcard action
							// with c_flag true, then the general add broadcast. Either way the
							// activity closes afterward.
							if (defaultCardFlag) {
								sendAddBroadCastResult();
								sendAddBroadcast();
							} else {
								sendAddBroadcast();
							}

							finish();
						} else {
							ToastUtils.showToast(simpleModel.getMsg(), false);
						}
					}
				});
	}

	private void sendAddBroadCastResult() {
		Intent intent = new Intent();
		intent.setAction("com.jalrarix.decoration.select_bankcard");
		intent.putExtra("c_flag", true);
		sendBroadcast(intent);
	}

	private void sendAddBroadcast() {
		Intent intent = new Intent();
		// The action constant comes from SelectBankCardActivity, so listeners registered there
		// receive it.
		intent.setAction(SelectBankCardActivity.ADD_MESSAGE);
		sendBroadcast(intent);
	}

    private void requestBankCardList(){
        // A list cached by an earlier successful fetch is reused and no request is made.
        if (Global.bankCardResult!=null){
            List<BankCard> bankCards = Global.bankCardResult.getData();
            showSupportedBanks(bankCards);
        } else{
            HttpDatas httpDatas = new HttpDatas("https://api.example/bankCardAction_getBankList.action", true);
            NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
                    new HttpAsyncTask.TaskCallBack() {
                        List<BankCard> bankCards = null;
                        BankCardListResult result = null;
                        int code = 0;

                        @Override
                        public int excueHttpResponse(String respondsStr) {
                            // 处理respondStr，返回结果状态码
                            try {
                                result = new Gson().fromJson(respondsStr,
                                        BankCardListResult.class);
                                bankCards = result.getData();
                                code = Integer.valueOf(result.getResult());
                                if (code == 1) {
                                    // The list is cached only when the result is 1, so a failed
                                    // reply is fetched again next time.
                                    Global.bankCardResult = result;
                                }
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
                            // Banks are shown whenever a list was parsed, even if the result code
                            // was not 1.
                            if (null == bankCards) {
                                return;
                            }
                            showSupportedBanks(bankCards);

                        }
                    });
        }

    }

    private void showSupportedBanks(List<BankCard> bankCards ){
        // Starts from the view's current text, so bank names are appended after the label set in
        // the layout.
        StringBuilder textBuilder = new StringBuilder(tvSupportedBanks.getText());
        for (BankCard bc:bankCards){
            textBuilder.append(bc.getB_bankName());
            textBuilder.append("、");
        }
        // Cuts off the trailing separator. With label "X" and banks A and B, the builder holds
        // "XA、B、" and the view shows "XA、B".
        tvSupportedBanks.setText(textBuilder.subSequence(0,textBuilder.lastIndexOf("、")));
    }


}
