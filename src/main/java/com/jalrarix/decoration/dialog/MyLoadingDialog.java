/*
 * Builds a loading dialog with the shared dialog theme, centered on screen with a light background
 * dim. Its message text can be set afterwards through setMessage.
 */
package com.jalrarix.decoration.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrarix.decoration.R;

/**
 * 加载进度对话框
 */
public class MyLoadingDialog extends Dialog {

    /**
     * Static: each createDialog call replaces it, and setMessage and setTitile return and act on
     * this latest instance rather than on the object they are called on.
     */
    private static MyLoadingDialog loadingDialog;

    private Context context;

    public MyLoadingDialog(Context context) {
        super(context);
        this.context=context;
    }

    public MyLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static MyLoadingDialog createDialog(Context context) {
        
        loadingDialog = new MyLoadingDialog(context, R.style.DialogTheme);
        loadingDialog.setContentView(R.layout.my_dialog_loading);
        loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        // Keeps the dim behind the dialog light; 0 would mean no dim and 1 a fully dark
        // background.
        lp.dimAmount=0.2f;
        loadingDialog.getWindow().setAttributes(lp);
        return loadingDialog;
    }

    public MyLoadingDialog setTitile(String strTitle) {
        return loadingDialog;
    }

    public MyLoadingDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) loadingDialog.findViewById(R.id.message_tv);

        // findViewById returns null when the layout has no message_tv view, and in that case the
        // text is skipped.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }
        return loadingDialog;
    }
}
