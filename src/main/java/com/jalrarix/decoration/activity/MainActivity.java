/*
 * Hosts the app's five bottom tabs and swaps their fragments inside one content container, and
 * also sets up location, push and the update check. onCreate stores global info, configures the
 * application's location client, binds the tab views and opens tab 0. Each tab tap goes through
 * setChoiceItem, which recolors the bar via show and then, in one transaction, hides every
 * fragment already made before adding or showing the chosen one. Fragments are built lazily and
 * kept in fields, so returning to a tab reuses the same instance. Results from child screens with
 * request codes 1 and 5 are passed to the home-tab fragment.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.fragment.DecorationLiveFragment;
import com.jalrarix.decoration.fragment.DiyDesignFragment;
import com.jalrarix.decoration.fragment.IndexFragment;
import com.jalrarix.decoration.fragment.MaterialsStoreFragment;
import com.jalrarix.decoration.fragment.SelfFragment;
import com.jalrarix.decoration.tools.UpdateManager;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.PackageUtil;
import com.jalrarix.decoration.utils.Utils;

/**
 * 主页面
 * 
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
        // 首页
        private IndexFragment indexFragment;
        // DIY设计
        private DiyDesignFragment diyDesignFragment;
        // 装修直播
        private DecorationLiveFragment decorationLiveFragment;
        // 材料商城
        private MaterialsStoreFragment materialsStoreFragment;
        // 我
        private SelfFragment selfFragment;

        /**
         * Tappable containers for the five tabs; onClick maps their view ids to the indices 0 to 4
         * that show and setChoiceItem use.
         */
        private LinearLayout index_page;
        private LinearLayout style_picture_page;
        private LinearLayout decoration_live_page;
        private LinearLayout self_page;
        private LinearLayout store_page;

        /**
         * Tab icons, which show swaps between a focused and a normal drawable.
         */
        private ImageView img_index;
        private ImageView img_style_picture;
        private ImageView img_decoration_live;
        private ImageView img_store;
        private ImageView img_self;

        /**
         * Tab labels, colored green for the selected tab and gray for the rest.
         */
        private TextView txt_index;
        private TextView txt_style_picture;
        private TextView txt_decoration_live;
        private TextView txt_store;
        private TextView txt_self;
        
        /**
         * Image that opens a web page in the in-app browser instead of switching tabs.
         */
        private ImageView house_type_upload_img;
        
        /**
         * Location client taken from the application object; InitLocation configures it and onStop
         * stops it.
         */
        private LocationClient mLocationClient;
        /**
         * Time in milliseconds of the last back press that showed the exit hint; 0 means there has
         * been none yet.
         */
        private long time = 0;

        private FragmentManager fragmentManager;
        
        //百度定位
        private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
        /**
         * Coordinate type passed to the location option in InitLocation.
         */
        private String coorType="bd09ll";
        
        /**
         * Order matters here. The location client must be taken from the application before
         * InitLocation configures it. initView must run before setChoiceItem(0), which uses
         * fragmentManager and the tab views that initView sets.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // The tab fragments are not restored: setChoiceItem(0) builds them again, and restored
                // ones would stay unhidden under the new ones.
                super.onCreate(null);
                setContentView(R.layout.main);
                initGlobalInfo();
                // The client must be assigned here, before InitLocation, which calls setLocOption
                // on it.
                mLocationClient=((MyApplication)getApplication()).mLocationClient;
                InitLocation();
                initView();
                setChoiceItem(0);
                //检查新版本
                UpdateManager update=new UpdateManager(this);
                update.setNoticeFlag(true);
                update.checkUpdate();
        }
        /**
         * Requests a fix from the client configured in InitLocation; this class does not receive
         * the result itself.
         */
        public void startLocation(){
        	mLocationClient.requestLocation();//启动定位
        }
        /**
         * Method Name	initView 
         * description	初始化控件
         * @return void
         */
        private void initView() {
                index_page = (LinearLayout) findViewById(R.id.index_page);
                style_picture_page = (LinearLayout) findViewById(R.id.style_picture_page);
                decoration_live_page = (LinearLayout) findViewById(R.id.decoration_live_page);
                store_page = (LinearLayout) findViewById(R.id.store_page);
                self_page = (LinearLayout) findViewById(R.id.self_page);

                index_page.setOnClickListener(this);
                style_picture_page.setOnClickListener(this);
                store_page.setOnClickListener(this);
                self_page.setOnClickListener(this);
                decoration_live_page.setOnClickListener(this);

                img_index = (ImageView) findViewById(R.id.img_index);
                img_style_picture = (ImageView) findViewById(R.id.img_style_picture);
                img_decoration_live = (ImageView) findViewById(R.id.img_decoration_live);
                img_store = (ImageView) findViewById(R.id.img_store);
                img_self = (ImageView) findViewById(R.id.img_self);

                txt_index = (TextView) findViewById(R.id.txt_index);
                txt_style_picture = (TextView) findViewById(R.id.txt_style_picture);
                txt_decoration_live = (TextView) findViewById(R.id.txt_decoration_live);
                txt_store = (TextView) findViewById(R.id.txt_store);
                txt_self = (TextView) findViewById(R.id.txt_self);
                
                house_type_upload_img=(ImageView)findViewById(R.id.house_type_upload_img);
                house_type_upload_img.setOnClickListener(this);

                // Kept in a field because setChoiceItem begins a new transaction from it on every
                // tab switch.
                fragmentManager = getSupportFragmentManager();
        }

        /**
         * Method Name	show 
         * description	改变点击底部的图片和字体的颜色
         * @return void
         */
        private void show(int pos) {
                // Each tab compares its own fixed index with pos, so at most one tab is
                // highlighted, and any pos outside 0 to 4 leaves all five gray. For example, pos 3
                // gives only the store tab its focus icon and green text.
                img_index.setImageResource(pos == 0 ? R.drawable.tab_icon1_forcus : R.drawable.tab_icon1_normal);
                txt_index.setTextColor(getResources().getColor(pos == 0 ? R.color.tab_menu_green : R.color.tab_menu_gray));
                img_style_picture.setImageResource(pos == 1 ? R.drawable.tab_icon2_forcus : R.drawable.tab_icon2_normal);
                txt_style_picture.setTextColor(getResources().getColor(pos == 1 ? R.color.tab_menu_green : R.color.tab_menu_gray));
                img_decoration_live.setImageResource(pos == 2 ? R.drawable.tab_icon3_forcus : R.drawable.tab_icon3_normal);
                txt_decoration_live.setTextColor(getResources().getColor(pos == 2 ? R.color.tab_menu_green : R.color.tab_menu_gray));
                img_store.setImageResource(pos == 3 ? R.drawable.tab_icon4_forcus : R.drawable.tab_icon4_normal);
                txt_store.setTextColor(getResources().getColor(pos == 3 ? R.color.tab_menu_green : R.color.tab_menu_gray));
                img_self.setImageResource(pos == 4 ? R.drawable.tab_icon5_forcus : R.drawable.tab_icon5_normal);
                txt_self.setTextColor(getResources().getColor(pos == 4 ? R.color.tab_menu_green : R.color.tab_menu_gray));
        }

        @Override
        public void onClick(View v) {
                // The five containers select tabs 0 to 4; the upload image opens a page and leaves
                // the current tab unchanged.
                switch (v.getId()) {
                case R.id.index_page:
                        setChoiceItem(0);
                        break;
                case R.id.style_picture_page:
                        setChoiceItem(1);
                        break;
                case R.id.decoration_live_page:
                        setChoiceItem(2);
                        break;
                case R.id.store_page:
                        setChoiceItem(3);
                        break;
                case R.id.self_page:
                        setChoiceItem(4);
                        break;
                case R.id.house_type_upload_img:
                	HyAppBrowser.startAction(this, "我要免费设计", "http://wap.decor-app.example/mfsj/index.html");
                	break;
                default:
                        break;
                }
        }

        /**
         * @return void
         * @Description 点击底部item初始化该item的界面
         * @param index
         */
		public void setChoiceItem(int index) {
                // The bar is recolored before the transaction, so it changes even for an index
                // that has no fragment.
                show(index);
                
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // Hiding every existing fragment first leaves only the chosen one visible; without
                // this, earlier tabs would stay on screen under the new one.
                hideFragments(transaction);
                switch (index) {
                        case 0:
                            // A fragment is created and added only on its first selection, and
                            // later selections show the same instance. For example, tapping tab 1,
                            // then 0, then 1 adds DiyDesignFragment once and only shows it on the
                            // second visit.
                            if (indexFragment == null) {
        						indexFragment = new IndexFragment();
        						transaction.add(R.id.content, indexFragment);
        					} else {
        						transaction.show(indexFragment);
        					}
                                break;
                        case 1:
                                if (diyDesignFragment == null) {
                                	diyDesignFragment = new DiyDesignFragment();
         						transaction.add(R.id.content, diyDesignFragment);
         					} else {
         						transaction.show(diyDesignFragment);
         					} 
                                break;
                        case 2:
                                if (decorationLiveFragment == null) {
                                	decorationLiveFragment = new DecorationLiveFragment();
         						transaction.add(R.id.content, decorationLiveFragment);
         					} else {
         						transaction.show(decorationLiveFragment);
         					}
                                break;
                        case 3:
                                if (materialsStoreFragment == null) {
                                	materialsStoreFragment = new MaterialsStoreFragment();
         						transaction.add(R.id.content, materialsStoreFragment);
         					} else {
         						transaction.show(materialsStoreFragment);
         					}
                                break;
                        case 4:
                                if (selfFragment == null) {
                                        selfFragment = new SelfFragment();
                                        transaction.add(R.id.content, selfFragment);
            					} else {
            						transaction.show(selfFragment);
            					}
                                break;
                        // An index outside 0 to 4 commits a transaction that only hides fragments,
                        // leaving the container empty.
                        default:
                                break;
                }
                // commit does not apply the change at once; the support library runs the
                // transaction later on the main thread.
                transaction.commit();
        }

        /**
         * @return void
         * @Description 隐藏Fragment
         * @param transaction
         */
        private void hideFragments(FragmentTransaction transaction) {
        		// The null checks skip tabs that were never opened, since no fragment exists for
        		// them yet.
        		if(null!=indexFragment){
        			transaction.hide(indexFragment);
        		}
        		if(null!=diyDesignFragment){
        			transaction.hide(diyDesignFragment);
        		}
        		if(null!=decorationLiveFragment){
        			transaction.hide(decorationLiveFragment);
        		}
        		if(null!=materialsStoreFragment){
        			transaction.hide(materialsStoreFragment);
        		}
        		if(null!=selfFragment){
        			transaction.hide(selfFragment);
        		}
        }

        @Override
        protected void onResume() {
                // The flag is a one-shot request to open tab 4. It is cleared before switching, so
                // later resumes keep whatever tab the user is on.
                if (Global.GO_SHOW_SELF_PAGE) {
                        Global.GO_SHOW_SELF_PAGE = false;
                        setChoiceItem(4);
                }
                // The push library is notified in both onResume and onPause, so it sees each
                // period this screen is in the foreground.
                JPushInterface.onResume(this);
                super.onResume();
        }

        @Override
        public void onPause() {
                JPushInterface.onPause(this);
                super.onPause();
        }

        @Override
        public void onBackPressed() {
                long now = System.currentTimeMillis();
                // A press counts as the first one when none has been recorded or more than 2000 ms
                // have passed since it. For example, a press at 10000 shows the hint, a press at
                // 11500 (1500 ms later) exits, and a press at 12500 instead (2500 ms later) resets
                // the time and shows the hint again.
                if (time == 0 || (now - time) > 2000) {
                        time = now;
                        Toast.makeText(this, "再按一次退出系统", Toast.LENGTH_LONG).show();
                } else {
                        // The exit goes through the application object rather than just finishing
                        // this activity.
                        MyApplication.getInstance().exit();
                }

        }
        
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        	super.onActivityResult(requestCode, resultCode, data);
        	
	        	// Code 1 carries the chosen city in the "city" extra, while code 5 only signals
	        	// that a community was chosen. Both need indexFragment to exist, which
	        	// setChoiceItem(0) in onCreate ensures.
	        	switch (requestCode) {
	        	case 1://选择城市的回调
	        		if(resultCode == RESULT_OK){
	        			String city = data.getStringExtra("city");
	        			indexFragment.setCityTxt(city);
	        		}
			        break;
			    case 5://社区选择的回调
					if (resultCode == RESULT_OK) {
						indexFragment.toCommunity();
					}
					break;
				default:
					break;
	        	}
        }
        
        private void initGlobalInfo() {
        	// Logs one entry from the app meta-data, then stores a fixed channel string and the
        	// device id in Global for other code to read.
        	Bundle bundle=PackageUtil.getAppMetaData(this);
        	LogUtil.e("********"+bundle.getString("UMENG_CHANNEL"));
			Global.APP_CHANNEL = "360";
			Global.DEVICE_ID = Utils.getDeviceid(this);
        }
        
        private void InitLocation() {
            // Builds a new option set on each call: high-accuracy mode, coordinates of the type in
            // coorType, GPS allowed and the address included. None of this reaches the client
            // until setLocOption runs.
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(locationMode);//设置定位模式
            option.setCoorType(coorType);//返回的定位结果是百度经纬度
            option.setOpenGps(true);//设置是否使用gps
            option.setIsNeedAddress(true);//返回的定位结果包含地址信息
            mLocationClient.setLocOption(option);
        }
        @Override
        protected void onStop() {  
           //停止定位
        	mLocationClient.stop();
        	 super.onStop();
        }
}
