/*
 * Shows a bottom sheet list of design-style dictionary entries and passes the tapped entry to a
 * listener supplied by the caller. onCreate sizes the window and builds the list through initView.
 * It then fills the list from the static cache Global.designStyleList when that is set, and
 * otherwise calls request to fetch it over HTTP. A successful fetch puts an entry with an empty id
 * named 全部 at the front, stores the list in the cache and hands it to the adapter, so later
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
import com.jalrarix.decoration.adapter.DesignStyleListAdapter;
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

public class DesignStyleDialog extends Dialog {

    private Context context;
    private ListView structure_listview;
    private DesignStyleListAdapter adapter;
    private OnStyleChooseListener listener;
    /**
     * Shared between the request callbacks: excueHttpResponse assigns it and afterTask reads it,
     * so afterTask relies on the parse step having stored a value.
     */
    private DictionaryList list;

    public DesignStyleDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_design_style);
        // Multiplying before dividing keeps integer precision. For example, a 1920 px tall screen
        // gives a 1280 px tall window, pinned to the bottom by the next line.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, Utils.getScreenH(context) * 2 / 3);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
        // A cached list already carries the leading entry added after the first fetch, so it is
        // shown as is and that entry is not added again.
        if (Global.designStyleList != null) {
            list = Global.designStyleList;
            adapter.setItems(list.getData());
        } else {
            request();
        }
    }

    private void initView() {
        structure_listview = (ListView) findViewById(R.id.structure_listview);
        adapter = new DesignStyleListAdapter(context);
        structure_listview.setAdapter(adapter);
        structure_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a fetch, position 0 is the added empty-id entry, so tapping the first row
                // reports that entry rather than a server item.
                Dictionary c = adapter.getItem(position);
                if (listener != null) {
                    listener.onChooseFinish(c);
                }
                // Runs on every tap, whether or not a listener is set; with a plain show() the
                // listener stays null and a tap only closes the dialog.
                dismiss();
            }
        });
    }

    public void show(OnStyleChooseListener listener) {
        this.listener = listener;
        show();
    }

    private void request() {
        String url = "http://service.example/dictionaryAction_getListByType.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        // The type value selects which dictionary list the server action returns; the house
        // structure dialogs send a different value to the same action.
        httpDatas.putParam("type", "1");
        NetUtils.sendRequest(httpDatas, context, Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {

                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public int excueHttpResponse(String content) {
                        try {
                            list = ReflectUtil.copy(DictionaryList.class,
                                    new JSONObject(content));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 500 marks a response that could not be parsed, so afterTask takes
                            // its default branch and shows a toast.
                            return 500;
                        }
                        String result = list.getResult();
                        // The success string maps to 2000; any other result string is parsed as
                        // the numeric code that afterTask receives.
                        return Api.SUCCESS.equals(result) ? 2000
                                : Integer.parseInt(result);
                    }

                    @Override
                    public void afterTask(int resultCode) {
                        switch (resultCode) {
                            case 2000:
                                Dictionary dd = new Dictionary();
                                dd.setD_id("");
                                dd.setD_name("全部");
                                // Changes the parsed list itself, and that list is then cached, so
                                // the added entry also lives in Global.designStyleList.
                                list.getData().add(0, dd);
                                Global.designStyleList = list;
                                adapter.setItems(list.getData());
                                break;
                            default:
                                MyApplication.showResultToast(resultCode, context);
                                break;
                        }
                    }
                });
    }

    public interface OnStyleChooseListener {

        public void onChooseFinish(Dictionary d);
    }

}
