/*
 * Shows the pictures of a design scheme fetched for e_id in a swipeable pager, with one dot per
 * picture and the caption of the current one. The two startAction overloads pass e_id alone, or
 * also the xiaoquname, xiaoquid, huxinname, huxinid, mianji and tid values that the design button
 * forwards to WantFreeDesignActivity. onCreate reads the extras, binds views, then requests; on
 * success initData builds the dots and the adapter and starts at page serial. lastPosition follows
 * the selected page for both the dot switch and the share description, and doFullScreen toggles
 * the header and footer.
 */
package com.jalrarix.decoration.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.adapter.EffectBigPictureShowPagerAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.EffectBigPictureList;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.HackyViewPager;

/**
 * 效果图粗略显示
 *
 */
public class EffectBigPictureShowActivity extends BaseFragmentActivity implements View.OnClickListener{
	private HackyViewPager pic_viewpager;
	private ImageView back_btn;
	private TextView text_title_id,tv_right,content_txt;
	private LinearLayout pointGroup;
    private LinearLayout layout_design,layout_kefu; 
    private TextView mTextView_kefu; 
    private ImageView mImageView_Kefu; 
	private EffectBigPictureList effectBigPictureList;
	private String e_id;
	/**
	 * Starting page index, read from the "serial" extra with default 0; neither startAction
	 * overload here sets it.
	 */
	private int serial;
    private String xiaoquname;
    private String xiaoquid;
    private String huxinname;
    private String huxinid;
    private String mianji;
    private String tid;
	/**
	 * Index of the currently enabled dot; it starts at 0, the dot initData enables first, and also
	 * picks the share description.
	 */
	protected int lastPosition;

	/**
	 * Opens the screen with only e_id, leaving the design-form extras null.
	 */
	public static void startAction(Context context, String id){
		Intent intent = new Intent(context,EffectBigPictureShowActivity.class);
		intent.putExtra("e_id", id);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the screen with e_id plus the values the design button forwards unchanged.
	 */
	public static void startAction(Context context, String id,String xiaoquname,String xiaoquid,String huxinname,String huxinid,String mianji,String tid){
		Intent intent = new Intent(context,EffectBigPictureShowActivity.class);
		intent.putExtra("e_id", id);
		intent.putExtra("xiaoquname", xiaoquname);
		intent.putExtra("xiaoquid", xiaoquid);
		intent.putExtra("huxinname", huxinname);
		intent.putExtra("huxinid", huxinid);
		intent.putExtra("mianji", mianji);
		intent.putExtra("tid", tid);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effect_big_picture_show);
		e_id = getIntent().getStringExtra("e_id");
        xiaoquname = getIntent().getStringExtra("xiaoquname");
        xiaoquid = getIntent().getStringExtra("xiaoquid");
        huxinname = getIntent().getStringExtra("huxinname");
        huxinid = getIntent().getStringExtra("huxinid");
        mianji = getIntent().getStringExtra("mianji");
        tid = getIntent().getStringExtra("tid");
		serial = getIntent().getIntExtra("serial", 0);
		initView();
		request();
	}

	private void initView(){
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("设计方案");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		tv_right = (TextView) findViewById(R.id.text_area_id);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setBackgroundResource(R.drawable.icon_hxlb_fenxiang);
		tv_right.setOnClickListener(this);
		layout_kefu = (LinearLayout) findViewById(R.id.layout_kefu);
		layout_kefu.setOnClickListener(this);
		mImageView_Kefu = (ImageView) findViewById(R.id.image_kefumm);
		mTextView_kefu = (TextView) findViewById(R.id.text_kefumm);
		layout_design = (LinearLayout) findViewById(R.id.layout_design);
		layout_design.setOnClickListener(this);
		content_txt = (TextView)findViewById(R.id.content_txt);
		pic_viewpager = (HackyViewPager) findViewById(R.id.pic_viewpager);
		// The listener is set before pointGroup is assigned, but it fires only once pages exist,
		// by which time pointGroup is bound.
		pic_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if(effectBigPictureList!=null&&effectBigPictureList.getData()!=null){
					content_txt.setText(effectBigPictureList.getData().get(position).getE_name());
				}
				// Enables the new dot and disables the previous one; moving from page 0 to page 2
				// enables dot 2, disables dot 0 and stores 2.
				pointGroup.getChildAt(position).setEnabled(true);
				pointGroup.getChildAt(lastPosition).setEnabled(false);
				lastPosition = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		pointGroup = (LinearLayout) findViewById(R.id.point_group);
	}
	/**
	 * 生成页面指示点并设置图片适配器
	 */
	private void initData() {
		// Cleared first so a repeated call does not append a second row of dots.
		pointGroup.removeAllViews();
		for(int i=0;i<effectBigPictureList.getData().size();i++){
			ImageView point = new ImageView(EffectBigPictureShowActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Only the last dot gets no right margin, so spacing falls between dots; with three
			// pictures, dots 0 and 1 get 10.
			if(i!=effectBigPictureList.getData().size()-1){
				params.rightMargin = 10;
			}
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			// Only the first dot starts enabled, matching lastPosition's initial 0.
			if(i==0){
				point.setEnabled(true);
			}else{
				point.setEnabled(false);
			}
			pointGroup.addView(point);
		}
		pic_viewpager.setAdapter(new EffectBigPictureShowPagerAdapter(
				EffectBigPictureShowActivity.this, effectBigPictureList.getData()));
		// Set after the adapter so the pager can jump to the picture the caller asked for.
		pic_viewpager.setCurrentItem(serial);
	}

	 @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.layout_kefu:
                intent = new Intent(this, BaiduTalkWebActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_design:
            	WantFreeDesignActivity.startAction(this, xiaoquname, xiaoquid, huxinname, huxinid, mianji, tid);
                break;
			case R.id.back_btn:
				finish();
				break;
			case R.id.text_area_id:
			    // The share parameter is "3," followed by e_id, so e_id "15" gives "3,15"; the
			    // description is the shown picture's name, or the default title when no data
			    // loaded.
			    String paramStr="3,"+e_id;
                String desc="设计方案";
                if(effectBigPictureList!=null&&effectBigPictureList.getData()!=null){
                    desc=effectBigPictureList.getData().get(lastPosition).getE_name();
                }
                // Cleared before opening the share screen, so it does not reuse an image path from
                // an earlier share.
                Global.share_Img_path = "";
                intent = new Intent(this, SharePlatformActivity.class);
                intent.putExtra("mdesc", desc);
                intent.putExtra("mparams", paramStr);
                startActivity(intent);
				break;
		}
	}

	private void request() {
		// With an empty e_id no request is sent and the pager stays empty.
		if (!Utils.isEmpty(e_id)) {
			String url = "http://api.example/houseAction_freeDesignerDetail.action";
			HttpDatas httpDatas = new HttpDatas(url, true);
			httpDatas.putParam("e_id", e_id);
			NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
					new HttpAsyncTask.TaskCallBack() {

						@Override
						public void beforeTask() {

						}

						@Override
						public int excueHttpResponse(String response) {
							try {
								effectBigPictureList = ReflectUtil
										.copy(EffectBigPictureList.class,
												new JSONObject(response));
							} catch (Exception e) {
								e.printStackTrace();
								return 500;
							}
							String resultCode = effectBigPictureList.getResult();
							return Api.SUCCESS.equals(resultCode) ? 2000
									: Integer.parseInt(resultCode);
						}

						@Override
						public void afterTask(int code) {
							switch (code) {
							case 2000:
								// With data, the caption comes from the picture at serial before
								// the dots and adapter are built; an empty or missing list shows
								// the no-data text.
								if(effectBigPictureList!=null&&effectBigPictureList.getData()!=null&&effectBigPictureList.getData().size()>0){
									content_txt.setText(effectBigPictureList.getData().get(serial).getE_name());
									initData();
								}else{
									content_txt.setText("暂无数据");
								}
								break;
							default:
								MyApplication.showResultToast(code,
										EffectBigPictureShowActivity.this);
								break;
							}
						}
					});
		}
	}
	private boolean is_full=false;
    /**
     * Each call flips is_full: the first hides the header include and the footer, the next shows
     * them again.
     */
    public void doFullScreen(){
        if(is_full){
            findViewById(R.id.include_id).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_footer).setVisibility(View.VISIBLE);
            is_full=false;
        }else{
            findViewById(R.id.include_id).setVisibility(View.GONE);
            findViewById(R.id.layout_footer).setVisibility(View.GONE);
            is_full=true;
        }
    }
}
