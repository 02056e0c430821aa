/*
 * Full-screen picture viewer: the list to show is read from Global.BigPictureShowList, which must
 * be filled before this activity starts, and the starting index arrives as the "serial" extra.
 * initData builds one indicator dot per picture and gives the list to the pager adapter, after
 * which onCreate clears the global field. Page changes move the enabled dot from lastPosition to
 * the newly selected page.
 */
package com.jalrarix.decoration.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.BigPictureShowPagerAdapter;
import com.jalrarix.decoration.utils.Global;

public class BigPictureShowActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager pic_viewpager;

    // 返回按钮
    private ImageView back_btn;
    private TextView text_title_id;
    // 引导点
    private LinearLayout pointGroup;
    // 前一个索引
    protected int lastPosition;

    private int serial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_picture_show);
        serial = getIntent().getIntExtra("serial", 0);
        initView();
        initData();
        //清空大图列表
        Global.BigPictureShowList = null;

    }

    private void initView() {
        text_title_id = (TextView) findViewById(R.id.text_title_id);
        text_title_id.setText("查看图片");

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        pic_viewpager = (ViewPager) findViewById(R.id.pic_viewpager);
        pic_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 设置焦点
                pointGroup.getChildAt(position).setEnabled(true);
                // 将前一个焦点置为false
                pointGroup.getChildAt(lastPosition).setEnabled(false);
                // 记住最后一个点的位置
                lastPosition = position;
            }
        });

        pointGroup = (LinearLayout) findViewById(R.id.point_group);

    }

    private void initData() {
        // With no list or an empty one, neither dots nor an adapter are set up and the pager stays
        // empty.
        if (Global.BigPictureShowList == null || Global.BigPictureShowList.size() == 0) {
            return;
        }
        pointGroup.removeAllViews();
        // 加点
        for (int i = 0; i < Global.BigPictureShowList.size(); i++) {
            // 小气泡
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every dot except the last gets a 20-pixel right gap; with three pictures, dots 0 and
            // 1 get the margin and dot 2 does not.
            if (i != Global.BigPictureShowList.size() - 1) {
                params.rightMargin = 20;
            }
            point.setLayoutParams(params);
            // 设置背景
            point.setBackgroundResource(R.drawable.point_bg);
            // Only dot 0 starts enabled, matching lastPosition's initial value of 0.
            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
            }
            pointGroup.addView(point);
        }

        // 启用一个ViewPager适配器
        BigPictureShowPagerAdapter adapter = new BigPictureShowPagerAdapter(this, Global.BigPictureShowList);
        pic_viewpager.setAdapter(adapter);

        // serial is applied only after the adapter is set, since the pager has no pages to select
        // before that.
        pic_viewpager.setCurrentItem(serial);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
