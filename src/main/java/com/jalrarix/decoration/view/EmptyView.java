/*
 * Frame that inflates the load-failure layout into itself and exposes setters for its title, an
 * optional reason and an optional retry button. Every constructor runs init first, because each
 * setter dereferences the child views that init looks up.
 */
package com.jalrarix.decoration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;

public class EmptyView extends FrameLayout {


    private Context context;
    private TextView title;
    private TextView reason;
    private Button retry;

    public EmptyView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Sets the title from a string resource right after inflation.
     */
    public EmptyView(Context context, int titleId) {
        super(context);
        this.context = context;
        init();
        setFailTitle(titleId);
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.loadfail_layout, this);
        title = (TextView) findViewById(R.id.tv_nodata);
        reason = (TextView) findViewById(R.id.fail_reason);
        retry = (Button) findViewById(R.id.retry);
    }

    /**
     * Setting a reason also makes the reason view visible; nothing in this class hides it again.
     */
    public void setFailReason(String reason) {
        this.reason.setText(reason);
        this.reason.setVisibility(View.VISIBLE);
    }

    public void setFailReason(int reasonId) {
        reason.setText(getResources().getString(reasonId));
        reason.setVisibility(View.VISIBLE);
    }

    /**
     * The retry button becomes visible only once a listener is supplied.
     */
    public void setFailRetryListener(OnClickListener listener) {
        retry.setVisibility(View.VISIBLE);
        retry.setOnClickListener(listener);
    }

    public void setFailTitle(int titleId) {
        title.setText(getResources().getString(titleId));
    }

    public void setFailTitle(String text) {
        title.setText(text);
    }


}
