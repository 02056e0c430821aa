/*
 * Bottom-anchored dialog offering three choices: pick from the album, take a photo, or cancel.
 * onCreate routes all three buttons to onClick, which always dismisses the dialog first. Cancel
 * notifies the listener; the album and camera choices instead start an activity for result from
 * the host Activity. The picture therefore arrives in that Activity's onActivityResult under
 * request code 25 (album) or 26 (camera). Both show and the camera path require a mounted SD card
 * and only show a toast otherwise.
 */
package com.jalrarix.decoration.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.housestyle.PicFolderActivity;
import com.jalrarix.decoration.activity.user.PersonalInfoChangeActivity;
import com.jalrarix.decoration.utils.ActivityUtil;
import com.jalrarix.decoration.utils.BackgroundSelectorUtil;
import com.jalrarix.decoration.utils.FileUtil;

public class ChoosePicDialog extends AlertDialog implements android.view.View.OnClickListener {

    private int pictureSize;

    private ChoosePicListener choosePicListener;
    private Button btn_album;
    private Button btn_take_pic;
    private Button btn_cancel;
    private TextView text_sel;

    /**
     * Kept as an Activity because results must come back through startActivityForResult. The
     * themed constructor casts its Context, so passing a non-Activity throws ClassCastException.
     */
    private Activity context;

    /**
     * Leaves the listener null until setChoosePicListener is called; until then a cancel click
     * only dismisses.
     */
    public ChoosePicDialog(Activity context) {
        super(context, R.style.choose_picture);
        this.context = context;

    }

    public ChoosePicDialog(Context context, int theme, ChoosePicListener choosePicListener) {
        super(context, theme);
        this.context = (Activity) context;
        this.choosePicListener = choosePicListener;
    }

    public void setChoosePicListener(ChoosePicListener choosePicListener) {
        this.choosePicListener = choosePicListener;
    }

    public ChoosePicListener getChoosePicListener() {
        return choosePicListener;
    }

    public void setPictureSize(int pictureSize) {
        this.pictureSize = pictureSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_choose_pic);
        btn_album = (Button) findViewById(R.id.btn_album);
        btn_take_pic = (Button) findViewById(R.id.btn_take_pic);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        text_sel = (TextView) findViewById(R.id.text_sel);
        btn_album.setBackgroundDrawable(BackgroundSelectorUtil.getPressedSelector(getContext(),
                R.drawable.choose_pic_button_select, R.drawable.choose_pic_button_normal));

        btn_take_pic.setBackgroundDrawable(BackgroundSelectorUtil.getPressedSelector(getContext(),
                R.drawable.choose_pic_button_select, R.drawable.choose_pic_button_normal));
        // Outside taps and framework cancel are disabled, so the dialog closes only through its
        // buttons or the back key handled in onKeyDown.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        btn_album.setOnClickListener(this);
        btn_take_pic.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        // A fully transparent window background lets only the layout's own drawables show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void show() {
        // Without a mounted card the dialog is never shown, only a toast.
        if (!FileUtil.isSDCARDMounted()) {
            ActivityUtil.showToast(getContext(), R.string.no_sd_info);
        } else {
            Window dialogWindow = getWindow();
            // Gravity is set on every show, pinning the dialog to the bottom of the screen.
            dialogWindow.setGravity(Gravity.BOTTOM);
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before branching closes the dialog for every button, including when starting
        // the camera fails.
        dismiss();
        if (v == btn_cancel) {
            if (this.choosePicListener != null) {
                this.choosePicListener.cancelClickListener();
            }
        } else if (v == btn_album) {
            Intent intent = new Intent();
            intent.setClass(context, PicFolderActivity.class);
            context.startActivityForResult(intent, 25);
        } else if (v == btn_take_pic) {
            if (ActivityUtil.isSDCARDMounted()) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // PersonalInfoChangeActivity supplies the output URI. Any other host gets the
                // camera's own result.
                if (context instanceof PersonalInfoChangeActivity) {
                    intent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            ((PersonalInfoChangeActivity) context).setTakePictureUri());
                }
                // On a device with no camera app, ActivityNotFoundException is caught and shown as
                // a toast instead of crashing.
                try {
                    context.startActivityForResult(intent, 26);
                } catch (ActivityNotFoundException e) {
                    ActivityUtil.showToast(context, R.string.no_apk);
                }
            } else {
                ActivityUtil.showToast(context, R.string.no_sd_info);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back dismisses directly and reports the key as handled, without calling the listener's
        // cancel method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    public interface ChoosePicListener {

        public void cancelClickListener();

        public void albumClickListener();

        public void takePicClickListener();
    }
}
