/*
 * Bottom-anchored dialog listing banks for the user to pick from. The list comes from
 * Global.bankCardResult when an earlier fetch has filled it. Otherwise it is requested from the
 * server and, on success, both stored there and shown, so later dialogs skip the request. Tapping
 * a row hands that BankCard to the listener given to show(listener) and dismisses the dialog.
 */
package com.jalrarix.decoration.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.BankListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.BankCard;
import com.jalrarix.decoration.model.BankCardListResult;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

public class BankListDialog extends Dialog {

    private Context context;
    private ListView structure_listview;
    private TextView tvDailogTitle;
    private OnBankChooseListener listener;
    private BankCardListResult list;
    private BankListAdapter adapter;

    public BankListDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_house_structure);
        tvDailogTitle = (TextView) findViewById(R.id.tv_dailog_title);
        tvDailogTitle.setText("选择所属银行");
        // The dialog takes the full width and two thirds of the screen height, anchored at the
        // bottom: on a screen 1920 pixels high it is 1280 pixels tall.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getScreenH(context) * 2 / 3);
        getWindow().setGravity(Gravity.BOTTOM);
        // initView must run first because it creates the adapter that both branches below fill.
        initView();
        if (Global.bankCardResult != null) {
            list = Global.bankCardResult;
            adapter.setItems(list.getData());
        } else {
            request();
        }
    }

    private void initView() {
        structure_listview = (ListView) findViewById(R.id.structure_listview);
        adapter = new BankListAdapter(context);
        structure_listview.setAdapter(adapter);
        structure_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BankCard c = adapter.getItem(position);
                // The listener is null when the dialog was opened with plain show(); the dialog is
                // still dismissed.
                if (listener != null) {
                    listener.onChooseFinish(c);
                }
                dismiss();
            }
        });
    }

    public void show(OnBankChooseListener listener) {
        this.listener = listener;
        show();
    }

    private void request() {
        String url = "https://jk.decoration.example/bankCardAction_getBankList.action";

        // Only the URL is set; no parameters are put on this request.
        HttpDatas httpDatas = new HttpDatas(url, true);

        NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack() {

            @Override
            public void beforeTask() {

            }

            @Override
            public int excueHttpResponse(String response) {
                try {
                    // The usual mapping applies: 500 when the JSON cannot be copied into list,
                    // 2000 for Api.SUCCESS, and otherwise the result parsed as a number that
                    // afterTask passes to showResultToast.
                    list = ReflectUtil.copy(BankCardListResult.class, new JSONObject(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 500;
                }
                String result = list.getResult();
                return Api.SUCCESS.equals(result) ? 2000 : Integer.parseInt(result);
            }

            @Override
            public void afterTask(int code) {
                switch (code) {
                case 2000:
                    // The cache is written only on success, so a failed fetch leaves
                    // Global.bankCardResult null and the next dialog tries again.
                    Global.bankCardResult = list;
                    adapter.setItems(list.getData());
                    break;
                default:
                    MyApplication.showResultToast(code, context);
                    break;
                }
            }

        });
    }

    public interface OnBankChooseListener {
        public void onChooseFinish(BankCard card);
    }
}
