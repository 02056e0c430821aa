/*
 * Centered loading dialog built on LoadingDialog that shows R.layout.loading_dialog. When a string
 * resource id has been given, it is set as the loading title. The title is applied in onCreate, so
 * setResId only takes effect if called before the dialog is first shown.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrarix.decoration.R;

public class CustomProgressDialog extends LoadingDialog {
    Context context;

    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
        this.setResLayout(R.layout.loading_dialog);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.setResLayout(R.layout.loading_dialog);
    }

    public CustomProgressDialog(Context context, int theme, int resid) {
        super(context, theme, resid);
        this.resId = resid;
        this.setResLayout(R.layout.loading_dialog);
    }

    /**
     * String resource for the title. It stays 0 with the first two constructors, which keeps the
     * layout's own text.
     */
    int resId;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog);
        // The back key may cancel the dialog, but outside taps do not.
        setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.x = 0;// 设置x坐标
        lp.y = 0;// 设置y坐标
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        TextView tv = (TextView) this.findViewById(R.id.loading_title);
        if (resId != 0)
            tv.setText(resId);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void cancel() {
        // Dismisses first, then runs the normal cancel path.
        this.dismiss();
        super.cancel();
    }

}
