/*
 * Shows the same house structure list as HouseStructureDialog, from the same server type, but
 * without adding any leading empty-id entry, so every row is a server item. The list comes from
 * the static cache Global.houseTypeNoAllList when set, or else from request, which fills and
 * caches it on success. Because that cache is separate from Global.houseTypeList, the two dialogs
 * never share a list object. A tapped row is passed to the listener given to show(listener), and
 * the dialog closes.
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
import com.jalrarix.decoration.adapter.HouseStructureListAdapter;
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

public class HouseStructureNoAllDialog extends Dialog {

    private Context context;
    private ListView structure_listview;
    private HouseStructureListAdapter adapter;
    /**
     * Assigned in excueHttpResponse and read in afterTask, so afterTask relies on the parse step
     * having stored it.
     */
    private DictionaryList list;
    private OnStructureChooseListener listener;

    public HouseStructureNoAllDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_house_structure);
        // The window is two thirds of the screen height, with integer math. For example, a 1920 px
        // tall screen gives a 1280 px tall window.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, Utils.getScreenH(context) * 2 / 3);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
        // Only a non-null cache skips the network. Once a fetch succeeds, later instances reuse
        // that same list object.
        if (Global.houseTypeNoAllList != null) {
            list = Global.houseTypeNoAllList;
            adapter.setItems(list.getData());
        } else {
            request();
        }
    }

    private void initView() {
        structure_listview = (ListView) findViewById(R.id.structure_listview);
        adapter = new HouseStructureListAdapter(context);
        structure_listview.setAdapter(adapter);
        structure_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly to server items because no entry is put at the front.
                Dictionary h = adapter.getItem(position);
                if (listener != null) {
                    listener.onChooseFinish(h);
                }
                dismiss();
            }
        });
    }

    public void show(OnStructureChooseListener listener) {
        this.listener = listener;
        show();
    }

    private void request() {
        String url = "http://service.example/dictionaryAction_getListByType.action";
        HttpDatas httpDatas = new HttpDatas(url, true);
        // Same type value as HouseStructureDialog; the two differ only in what they do with the
        // result.
        httpDatas.putParam("type", "2");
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
                            // 500 marks a response that could not be parsed and leads afterTask to
                            // show a toast.
                            return 500;
                        }
                        String result = list.getResult();
                        // The success string becomes 2000; any other result string is parsed as
                        // the code passed on to afterTask.
                        return Api.SUCCESS.equals(result) ? 2000
                                : Integer.parseInt(result);
                    }

                    @Override
                    public void afterTask(int resultCode) {
                        switch (resultCode) {
                            case 2000:
                                // The list is cached exactly as parsed, with nothing added in
                                // front.
                                Global.houseTypeNoAllList = list;
                                adapter.setItems(list.getData());
                                break;
                            default:
                                MyApplication.showResultToast(resultCode, context);
                                break;
                        }
                    }
                });
    }

    public interface OnStructureChooseListener {

        public void onChooseFinish(Dictionary d);
    }

}
