/*
 * Common base for the app's screens. onCreate gives subclasses two hooks, onInternalCreate and
 * then beforeSetLayout; when the latter returns false, onDonotSetLayout runs and by default
 * finishes the activity, otherwise the activity records its context, application and input-method
 * manager and joins the application's activity stack. Lifecycle callbacks keep started and resumed
 * flags, and helpers cover keyboard control, toasts, a progress dialog and key-event interception.
 */
package com.jalrarix.decoration.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.MyProgressDialog;

public abstract class BaseActivity extends FragmentActivity {
    private boolean mIsStart = false;
    private boolean mIsResume = false;
    private Handler mHandler = null;
    private boolean mCanSetLayout = true;
    public Context context;
    protected BaseActivity thisInstance;
    public MyApplication app;
    private MyProgressDialog dialog;
    private InputMethodManager imm;
    private OnKeyDownlistener mOnKeyDownlistener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Passing null instead of savedInstanceState means the superclass restores no saved state;
        // the bundle reaches subclasses only through onInternalCreate.
        super.onCreate(null);

        thisInstance = this;
        onInternalCreate(savedInstanceState);
        mCanSetLayout = beforeSetLayout();
        // context, app and imm are assigned only on the other branch, so they stay null when
        // beforeSetLayout returns false.
        if (!mCanSetLayout) {
            onDonotSetLayout();
        } else {
            context = this;
            app = (MyApplication) getApplication();
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            MyApplication.addActivity2Stack(this);
        }
    }

    public void setOnKeyDownListener(OnKeyDownlistener listener) {
        this.mOnKeyDownlistener = listener;
    }

    protected void onInternalCreate(Bundle savedInstanceState) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A registered listener returning true consumes the key; otherwise, or with no listener,
        // default handling runs.
        if (mOnKeyDownlistener != null && mOnKeyDownlistener.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean isCanSetLayout() {
        return mCanSetLayout;
    }

    public interface OnKeyDownlistener {
        public boolean onKeyDown(int keyCode, KeyEvent event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStart = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStart = false;
        // Hides the soft keyboard from whichever view holds focus as the activity leaves the
        // screen.
        View v = getCurrentFocus();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected boolean isActivityStarted() {
        return this.mIsStart;
    }

    protected boolean isActivityResumed() {
        return this.mIsResume;
    }

    protected void openKeyboard(Handler h) {
        if (h == null) {
            // With no handler supplied, one Handler is created lazily and reused on later calls.
            if (mHandler == null) {
                mHandler = new Handler();
            }
            h = mHandler;
        }
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state after the 500 ms delay, so a keyboard
                // already showing at that moment would be hidden rather than shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);

    }

    protected void closeKeyboard(View imHost) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(imHost.getWindowToken(), 0);
    }


    protected boolean beforeSetLayout() {
        return true;
    }

    protected void onDonotSetLayout() {
        finish();
    }

    protected String getActivityName() {
        return getClass().getName();
    }

    protected void showNetworkSettings() {
        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(i);
    }

    public void tip(String msg) {
        Toast.makeText(this.thisInstance, msg, Toast.LENGTH_SHORT).show();
    }

    public void tip(int msgId) {
        Toast.makeText(this.thisInstance, msgId, Toast.LENGTH_SHORT).show();
    }

    public void simpleStartActivity(Class<?> clss) {
        Intent i = new Intent(this.thisInstance, clss);
        startActivity(i);
    }

    public void showProgressDialog() {
        // Each call creates a fresh dialog and replaces the field, so cancelProgressDialog only
        // cancels the most recent one.
        dialog = new MyProgressDialog(this, R.style.dialog);
        dialog.showDialog();
    }

    public void cancelProgressDialog() {
        // Does nothing when showProgressDialog has never been called.
        if (dialog != null) {
            dialog.cancelDialog();
        }
    }

}
