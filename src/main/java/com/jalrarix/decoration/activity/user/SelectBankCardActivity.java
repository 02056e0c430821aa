/*
 * Lists bank cards fetched from the server and lets the user pick, add or delete one. onCreate
 * first installs an empty adapter with an "add card" footer row, then requests the list; when that
 * request ends, the adapter is replaced with one holding the returned cards. Tapping a card asks
 * the server to make it the default, broadcasts that card's details and closes the screen.
 * Long-pressing asks for confirmation, asks the server to delete the card, broadcasts and drops
 * the row. A receiver registered for the life of the activity reloads the list whenever an
 * ADD_MESSAGE broadcast arrives.
 */
package com.jalrarix.decoration.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.BaseActivity;
import com.jalrarix.decoration.interfaces.ConfirmDialogListener;
import com.jalrarix.decoration.model.BankCard;
import com.jalrarix.decoration.model.BankCardListResult;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.CustomDialogUtil;
import com.jalrarix.decoration.utils.Finder;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.SimpleActionBarController;

import java.util.List;

public class SelectBankCardActivity extends BaseActivity {
    /**
     * Any broadcast with this action that arrives while the activity is alive makes the card list
     * be fetched again.
     */
    public static final String ADD_MESSAGE = "com.jalrarix.decoration.activity.add_bank_card";
    private View footView;
    private ListView listView;
    /**
     * Each fetch replaces this adapter rather than refilling it. The click listeners read this
     * field when a click happens, so they always act on the adapter currently shown.
     */
    private InnerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_card);
        new SimpleActionBarController(this);
        listView = Finder.find(this, R.id.lv_listview);
        initview();
        // The request is asynchronous; until its callback swaps in a filled adapter, the list
        // shows only the footer row.
        requestBankCardList();
        // Registered here and unregistered in onDestroy, so broadcasts are heard for the whole
        // life of the activity, including while it is in the background.
        registerReceiver();

    }

    // 注册添加银行卡的广播
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ADD_MESSAGE);
        // cardAddedReceiver is assigned by its field initializer, which runs before onCreate, so
        // it is never null here.
        registerReceiver(cardAddedReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // This must pair with the registration in onCreate; Android reports a leaked receiver if
        // an activity is destroyed while still registered.
        unregisterReceiver(cardAddedReceiver);
        super.onDestroy();
    }

    private void initview() {
        adapter = new InnerAdapter();
        listView.setAdapter(adapter);
        footView = Finder.inflate(this, R.layout.item_add_bankcard);
        listView.addFooterView(footView);

        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCount is 0 before the list arrives, after a failed fetch and when the server
                // returns no cards. In all of those cases the add screen gets true; it gets false
                // once at least one card is listed.
                if (adapter.getCount() <= 0) {
                    AddBankCardActivity.startAction(SelectBankCardActivity.this, true);
                } else {
                    AddBankCardActivity.startAction(SelectBankCardActivity.this, false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so the click position indexes the adapter
                // directly.
                setDefaultBankCard(adapter.getItem(position).getC_id(), position);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // The card is captured before the dialog opens, so the id and position used on
                // confirm belong to the row that was long-pressed.
                final BankCard bc = adapter.getItem(position);
                CustomDialogUtil.showCustomerDialog(SelectBankCardActivity.this, "删除", "确认删除尾号为" + bc.getC_afterfour() + "的" + bc.getC_bankName() + "的卡吗？", "删除", "取消", new ConfirmDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        deleteCard(bc.getC_id(), position);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });


                // Returning true consumes the long press, so the ordinary item click, which would
                // set this card as the default, does not also fire.
                return true;
            }
        });

    }

    /**
     * Deletes the card on the server. Only when the reply's result parses to 1 does it broadcast
     * the change and remove the row at position from the local list.
     */
    private void deleteCard(String cardid, final int position) {
        HttpDatas httpDatas = new HttpDatas("https://api.example/bankCardAction_delete.action", true);
        httpDatas.putParam("c_id", cardid);
        NetUtils.sendRequest(httpDatas, this,
                Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {
                    // Both fields are shared by the callback's methods: excueHttpResponse fills
                    // them from the reply and afterTask reads them.
                    SimpleModel simpleModel = null;
                    int code = 0;

                    @Override
                    public int excueHttpResponse(String respondsStr) {
                        try {
                            simpleModel = new Gson().fromJson(
                                    respondsStr, SimpleModel.class);
                            // A result of "1" gives code 1. Any other number, a missing result or
                            // an unparsable body ends with code 0, because the exception is
                            // caught.
                            code = Integer.valueOf(simpleModel.getResult());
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
                        // simpleModel stays null only when the body could not be turned into a
                        // SimpleModel at all, and that is the case that shows the toast. A parsed
                        // reply whose result is not 1 leaves the screen unchanged and shows no
                        // message.
                        if (simpleModel == null) {
                            ToastUtils.showToast("无法请求服务器，请稍后重试！", false);
                        } else if (code == 1) {
                            // Sent before the row is removed. It uses the same action as
                            // sendSelectBroadcast but carries only c_flag=true and no card
                            // details.
                            sendAddBroadCastResult();
                            adapter.deleteItem(position);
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

    /**
     * Makes the card the server-side default. On success the adapter marks it, the card is
     * broadcast and the screen closes.
     */
    private void setDefaultBankCard(String cardid, final int pos) {
        HttpDatas httpDatas = new HttpDatas("https://api.example/bankCardAction_updateDef.action", true);
        httpDatas.putParam("c_id", cardid);
        NetUtils.sendRequest(httpDatas, this,
                Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {
                    SimpleModel simpleModel = null;
                    int code = 0;

                    @Override
                    public int excueHttpResponse(String respondsStr) {
                        try {
                            simpleModel = new Gson().fromJson(
                                    respondsStr, SimpleModel.class);
                            code = Integer.valueOf(simpleModel.getResult());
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
                        if (simpleModel == null) {
                            ToastUtils.showToast("无法请求服务器，请稍后重试！",
                                    false);
                        } else if (code == 1) {
                            adapter.selectItem(pos);
                            // The card is read after selectItem, so the broadcast describes the
                            // card at pos with its c_def already set to "1".
                            sendSelectBroadcast(adapter.getItem(pos));
                            finish();
                        }
                    }

                });

    }

    /**
     * Uses the same action as sendAddBroadCastResult but carries the card's name, id, logo and
     * c_afterfour instead of c_flag.
     */
    private void sendSelectBroadcast(BankCard bankCard) {
        Intent intent = new Intent();
        intent.putExtra("bank_name", bankCard.getC_bankName());
        intent.putExtra("bank_id", bankCard.getC_id());
        intent.putExtra("bank_logo", bankCard.getC_loge());
        intent.putExtra("bank_account_four", bankCard.getC_afterfour());
        intent.setAction("com.jalrarix.decoration.select_bankcard");
        sendBroadcast(intent);
    }

    /**
     * Holds the cards shown in the list. The no-argument constructor leaves bankCards null, which
     * getCount treats as an empty list.
     */
    class InnerAdapter extends BaseAdapter {

        private Context context;
        private List<BankCard> bankCards;

        public InnerAdapter() {

        }

        public InnerAdapter(Context context, List<BankCard> bankCards) {
            this.context = context;
            this.bankCards = bankCards;
        }

        /**
         * Makes exactly one card the default by rewriting c_def on every card. For four cards and
         * position 2, the values become "0","0","1","0". The counter i supplies the index because
         * the loop walks the list with an iterator.
         */
        public void selectItem(int position) {
            int i = 0;
            for (BankCard bc : bankCards) {
                if (i == position) {
                    bc.setC_def("1");
                } else {
                    bc.setC_def("0");
                }
                i++;
            }
            notifyDataSetChanged();
        }

        public void deleteItem(int position) {
            // Removes by index and shifts later cards up one place. For example, deleting position
            // 1 of 3 moves the old position 2 to position 1.
            bankCards.remove(position);
            notifyDataSetChanged();
        }

        public void selectItem(String cardid) {
            for (BankCard bc : bankCards) {
                if (cardid.equals(bc.getC_id())) {
                    bc.setFlag(true);
                } else {
                    bc.setFlag(false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return bankCards == null ? 0 : bankCards.size();
        }

        @Override
        public BankCard getItem(int position) {
            return bankCards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new view is inflated and its ViewHolder stored as the tag only
            // when convertView is null; otherwise the stored holder is reused, so every field
            // below must be reset for the new card.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = Finder.inflate(SelectBankCardActivity.this, R.layout.item_bankcard_info_with_select);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BankCard bankCard = getItem(position);
            // flag is derived from c_def on every draw, so c_def decides which row shows the tick.
            // A card whose c_def is "1" shows ivRight; any other value hides it.
            bankCard.setFlag(bankCard.getC_def().equals("1"));
            if (bankCard.isFlag()) {
                holder.ivRight.setVisibility(View.VISIBLE);
            } else {
                // The tick is hidden explicitly because a recycled row may still show it from a
                // card drawn earlier.
                holder.ivRight.setVisibility(View.GONE);
            }
            holder.tvBankName.setText(bankCard.getC_bankName());
            holder.tvBankAccount.setText("尾号" + bankCard.getC_afterfour());
            Utils.displayImage(bankCard.getC_loge(), holder.ivLogo);
            return convertView;
        }


        private class ViewHolder {
            TextView tvBankName;
            TextView tvBankAccount;
            ImageView ivLogo;
            ImageView ivRight;

            public ViewHolder(View convertView) {
                tvBankName = Finder.find(convertView, R.id.tv_bank_name);
                tvBankAccount = Finder.find(convertView, R.id.tv_bank_number);
                ivLogo = Finder.find(convertView, R.id.iv_bank_logo);
                ivRight = Finder.find(convertView, R.id.iv_select_right);
            }
        }
    }

    public static void startAction(Context context, String cardid) {
        Intent intent = new Intent(context, SelectBankCardActivity.class);
        intent.putExtra("card_id", cardid);
        context.startActivity(intent);
    }

    /**
     * Fetches all cards and installs a new adapter whenever the task ends. If the request failed,
     * bankCards is null and the list shows only the footer.
     */
    private void requestBankCardList() {
        HttpDatas httpDatas = new HttpDatas("https://api.example/bankCardAction_getBankCardList.action", true);
        NetUtils.sendRequest(httpDatas, this,
                Constants.LOADING_TXT,
                new HttpAsyncTask.TaskCallBack() {
                    List<BankCard> bankCards = null;
                    BankCardListResult result = null;
                    int code = 0;

                    @Override
                    public int excueHttpResponse(String respondsStr) {
                        try {
                            result = new Gson().fromJson(
                                    respondsStr, BankCardListResult.class);
                            bankCards = result.getData();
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
                        // bankCards holds whatever excueHttpResponse managed to read. It is not
                        // checked against code, so a reply whose result is not 1 still shows its
                        // data list.
                        adapter = new InnerAdapter(SelectBankCardActivity.this, bankCards);
                        listView.setAdapter(adapter);
                    }

                });

    }


    // 广播接收动态注册的广播
    private BroadcastReceiver cardAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ADD_MESSAGE)) {
                LogUtil.e("接收自定义动态注册广播消息" + intent.getAction());
                // Each matching broadcast starts a fresh request, whose callback replaces the
                // adapter with the new list.
                requestBankCardList();
            }
        }
    };

}
