/*
 * Shows a bottom sheet list of CRM dictionary entries for house style spaces and passes the tapped
 * entry to a listener given through show(listener). onCreate sizes the window and builds the list
 * in initView. It then fills the list from the static cache Global.houseStyleSpaceList if set, and
 * otherwise calls request, which queries the CRM dictionary action. On success, an entry with an
 * empty id named 全部 goes to the front, the list is cached and handed to the adapter, so later
 * dialogs skip the network.
 */
package com.jalrarix.decoration.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.HouseStyleSpaceListAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.CrmDictionary;
import com.jalrarix.decoration.model.CrmDictionaryList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;

public class HouseStyleSpaceDialog extends Dialog {

    private Context context;
    private ListView listview;
    private HouseStyleSpaceListAdapter adapter;
    /**
     * Set by excueHttpResponse and read by afterTask, so afterTask needs the parse to have
     * succeeded and stored a value.
     */
    private CrmDictionaryList list;
    private OnSpaceChooseListener listener;

    public HouseStyleSpaceDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_house_style_space);
        // The height is two thirds of the screen, computed in integers. For example, 1920 px gives
        // 1280 px.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, Utils.getScreenH(context) * 2 / 3);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
        // The cached list already holds the leading empty-id entry, so reusing it does not add
        // that entry a second time.
        if (Global.houseStyleSpaceList != null) {
            list = Global.houseStyleSpaceList;
            adapter.setItems(list.getData());
        } else {
            request();
        }
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        adapter = new HouseStyleSpaceListAdapter(context);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the added empty-id entry once a fetch has run, so the first row
                // reports it rather than a server item.
                CrmDictionary c = adapter.getItem(position);
                if (listener != null) {
                    listener.onChooseFinish(c);
                }
                // Closes on every tap, including when no listener was given.
                dismiss();
            }
        });
    }

    public void show(OnSpaceChooseListener listener) {
        this.listener = listener;
        show();
    }

    private void request() {
        String url = "http://service.example/crmDictionaryAction_getListByType.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        // The type value picks which CRM dictionary list the server returns.
        httpDatas.putParam("type", "30");
        NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {

                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String content) {
                        try {
                            list = ReflectUtil.copy(CrmDictionaryList.class,
                                    new JSONObject(content));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 500 means the response could not be parsed; afterTask then shows a
                            // toast.
                            return 500;
                        }
                        String result = list.getResult();
                        // The success string maps to 2000; other result strings are parsed as
                        // numeric codes.
                        return Api.SUCCESS.equals(result) ? 2000
                                : Integer.parseInt(result);
                    }

                    @Override
                    public void afterTask(int resultCode) {
                        switch (resultCode) {
                            case 2000:
                                CrmDictionary dd = new CrmDictionary();
                                dd.setId("");
                                dd.setName("全部");
                                // Changes the parsed list in place, so the cached list also holds
                                // this added first entry.
                                list.getData().add(0, dd);
                                Global.houseStyleSpaceList = list;
                                adapter.setItems(list.getData());
                                break;
                            default:
                                MyApplication.showResultToast(resultCode, context);
                                break;
                        }
                    }
                });
    }

    public interface OnSpaceChooseListener {

        public void onChooseFinish(CrmDictionary d);
    }

}
