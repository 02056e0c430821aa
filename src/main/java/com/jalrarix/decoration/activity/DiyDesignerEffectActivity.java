/*
 * Shows a room effect picture built from product images laid out on a RelativeLayout, and lets the
 * user swap, hide, restore, share, download and collect those products. onCreate reads e_id and
 * the screen size, initView binds the views, and loadingEffect fetches the detail into
 * list_housespace. On success the default goods are sorted by g_index, and setData places one
 * scaled ImageView per good, plus a hidden delete icon for each. Tapping a good or a row of the
 * house list calls requestBrandList, and picking a child in the expandable list replaces the image
 * at that position, as a scan result does through requestGetPic. Most handlers read
 * list_housespace, so they depend on loadingEffect having succeeded first.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.adapter.Expandablelistadapter;
import com.jalrarix.decoration.adapter.HouseTypeAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.MyLoadingDialog;
import com.jalrarix.decoration.entity.DecorationImage;
import com.jalrarix.decoration.entity.E_goods_data;
import com.jalrarix.decoration.entity.Goods_list;
import com.jalrarix.decoration.entity.HouseSpace;
import com.jalrarix.decoration.entity.HouseSpaces;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.EffectBrandData;
import com.jalrarix.decoration.model.GoodsListData;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask.TaskCallBack;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiyDesignerEffectActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Taken from the detail response, then sent with the brand-list and scan-lookup requests.
	 */
	private String d_id;
	/**
	 * Parsed detail response; it stays null until the first detail request parses.
	 */
	private HouseSpaces list_housespace;
	private String e_id;
	private String space_id;
	private RelativeLayout layout_effect;
	private List<MyLoadingDialog> dialogList = new ArrayList<MyLoadingDialog>();
	/**
	 * Caches on disk but not in memory, decodes as RGB_565 (2 bytes per pixel instead of 4 for
	 * ARGB_8888), and downsamples by whole-number factors.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	private LinearLayout price_count_layout, huifu_layout, shoucang_layout,
			share_layout, xiazai_layout, saomiao_layout, zixun_layout,max_min_img_layout,menu_btn_layout,img_back_layout,more_id;

	/**
	 * Position i holds the view for position i of the sorted default goods; pos_brand and g_index
	 * - 1 both index into this list.
	 */
	private List<ImageView> list_imageview = new ArrayList<ImageView>();
	/**
	 * Fixed when the instance is created, so every share or download in one instance writes over
	 * the same file.
	 */
	public String tempFileName = System.currentTimeMillis() + ".png";
	private EffectBrandData effectBrandData;
	private HouseTypeAdapter houseadapter;
	private Expandablelistadapter expandableadapter;
	private ExpandableListView expandable;
	private ListView listview;
	/**
	 * delImgArr and delImgParams are parallel arrays, one entry per default good, filled in
	 * setData.
	 */
	private ImageView appoint_icon,delImgArr[],more_icon;
	private TextView max_min_img,cankao_id;
	private boolean isMax = false,isMoreOpen = false;
	private GoodsListData goodsData;
	private static ImageView lastShownDelImg;
	private LayoutParams delImgParams[];
	private int width,height;
	/**
	 * Pixels per model unit; it stays 0 until setData runs and is reused for every later resize.
	 */
	private double the_bili = 0;
	private SimpleModel download_sm,collect_sm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diy_designer_effect);
		// getStringExtra gives null when the extra is absent, and that null is then sent as the
		// e_id parameter.
		e_id = getIntent().getStringExtra("e_id");
		
		width = Utils.getScreenW(this);
		height = Utils.getScreenH(this);
		
		initView();
		// Runs after initView, because the response callbacks write into the views bound there.
		loadingEffect();
	}

	private String imagePath;

	private void initView() {
		// The folder on external storage where share and download save the screenshot; it is
		// created here only if it is absent.
		imagePath = Environment.getExternalStorageDirectory() + File.separator
				+ "decoration" + File.separator;
		File dir = new File(imagePath);
		if (!dir.exists())
			dir.mkdirs();
		
		layout_effect = (RelativeLayout) findViewById(R.id.layout_effect);
		more_icon = (ImageView)findViewById(R.id.more_icon);
		price_count_layout = (LinearLayout) findViewById(R.id.price_count_layout);
		price_count_layout.setOnClickListener(this);
		max_min_img_layout = (LinearLayout)findViewById(R.id.max_min_img_layout);
		max_min_img_layout.setOnClickListener(this);
		menu_btn_layout = (LinearLayout)findViewById(R.id.menu_btn_layout);
		img_back_layout = (LinearLayout)findViewById(R.id.img_back_layout);
		img_back_layout.setOnClickListener(this);
		huifu_layout = (LinearLayout) findViewById(R.id.huifu_layout);
		huifu_layout.setOnClickListener(this);
		shoucang_layout = (LinearLayout) findViewById(R.id.shoucang_layout);
		shoucang_layout.setOnClickListener(this);
		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		share_layout.setOnClickListener(this);
		xiazai_layout = (LinearLayout) findViewById(R.id.xiazai_layout);
		xiazai_layout.setOnClickListener(this);
		saomiao_layout = (LinearLayout) findViewById(R.id.saomiao_layout);
		saomiao_layout.setOnClickListener(this);
		zixun_layout = (LinearLayout) findViewById(R.id.zixun_layout);
		zixun_layout.setOnClickListener(this);
		
		max_min_img = (TextView)findViewById(R.id.max_min_img);
		
		cankao_id = (TextView)findViewById(R.id.cankao_id);
		more_id = (LinearLayout)findViewById(R.id.more_id);
		expandable = (ExpandableListView)findViewById(R.id.expandableListView);
		listview = (ListView)findViewById(R.id.partlist);
		// Both adapters start empty: houseadapter is filled on the more_id click, and
		// expandableadapter when a brand list arrives.
		houseadapter = new HouseTypeAdapter(this);
		expandableadapter = new Expandablelistadapter(this);
		listview.setAdapter(houseadapter);
		expandable.setAdapter(expandableadapter);
		
		appoint_icon = (ImageView)findViewById(R.id.appoint_icon);
		appoint_icon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WantFreeDesignActivity.startAction(DiyDesignerEffectActivity.this);
			}
		});
		
		more_id.setOnClickListener(this);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				E_goods_data egd = houseadapter.getItem(position);
				// g_index is 1-based, so "3" gives index 2. This matches a list_imageview position
				// only when the default goods' g_index values run 1..n with no gaps, since that
				// list is built in ascending g_index order.
				requestBrandList(egd.getT_id(),egd.getT_angle_id(),Integer.parseInt(egd.getG_index())-1);

			}
		});
		
	}

	
	private void loadingEffect() {
		String url = "http://api.decor-app.example/houseAction_diyDesignerDetail.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("e_id", e_id);
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String responseObject) {
						// Maps the response to a code for afterTask: 500 when parsing fails, 2000
						// when result equals Api.SUCCESS, otherwise the result string parsed as an
						// int.
						try {
							list_housespace = ReflectUtil.copy(
									HouseSpaces.class,
									new JSONObject(responseObject));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = list_housespace.getResult();
						if (Api.SUCCESS.equals(result)) {
							return 2000;
						} else {
							return Integer.parseInt(result);
						}
					}

					@Override
					public void afterTask(int result) {
						switch (result) {
						case 2000:
							// A success code with no data still counts as a missing picture, so
							// the activity shows a toast and closes.
							if(list_housespace==null||list_housespace.getData()==null){
								ToastUtils.showToast("该效果图不存在！", true);
								finish();
								return;
							}
							d_id = list_housespace.getData().getD_id();
							space_id = list_housespace.getData().getSpace_id();
							
							// Sorts numerically rather than by string, so "10" comes after "9".
							// Any pair where either g_index is empty compares as equal, and
							// Collections.sort is stable, so such entries keep their relative
							// order.
							Collections.sort(list_housespace.getData().getE_default_goods(), new Comparator<Goods_list>(){    
								public int compare(Goods_list s1, Goods_list s2) {
									if(Utils.isEmpty(s1.getG_index())==false&&Utils.isEmpty(s2.getG_index())==false){
										Integer s1_g_index = Integer.valueOf(s1.getG_index());
										Integer s2_g_index = Integer.valueOf(s2.getG_index());

										return s1_g_index.compareTo(s2_g_index);
									}
									return 0;
								}  
							});  
							
							// setData must run after the sort, because it builds list_imageview in
							// this order.
							setData();
							break;
						default:
							MyApplication.showResultToast(result,DiyDesignerEffectActivity.this);
							break;
						}
					}
				});
	}

	private void setData() {
		
		LogUtil.e("屏幕宽度："+width+",屏幕高度："+height);

		HouseSpace houseSpace = list_housespace.getData();
		
		// Scales the picture so its length fits the screen height. Example: height 1920 and
		// e_length 960 give 2.0, so a good with g_width 100 at x_mobile 30 becomes 200 px wide
		// with a 60 px left margin.
		double bili = (double)height/Utils.toDouble(houseSpace.getE_length());
		the_bili = bili;
		delImgArr = new ImageView[houseSpace.getE_default_goods().size()];
		delImgParams = new LayoutParams[houseSpace.getE_default_goods().size()];
				
		for (int i = 0; i < houseSpace.getE_default_goods().size(); i++) {
			final Goods_list g_goods = houseSpace.getE_default_goods().get(i);
			LogUtil.e("index:"+g_goods.getG_index());
			ImageView e_ImageView = new ImageView(this);
			// The tag is the position in the sorted goods, read back as the index passed to
			// requestBrandList.
			e_ImageView.setTag(i);
			e_ImageView.setClickable(true);
			
			int goodsWidth = (int)(Utils.toDouble(houseSpace.getE_default_goods().get(i).getG_width())*bili);
			int goodsHeight = (int)(Utils.toDouble(houseSpace.getE_default_goods().get(i).getG_length())*bili);

			LayoutParams params = new LayoutParams(goodsWidth,goodsHeight);
			// The delete icon keeps its own size and shares the good's top margin.
			final LayoutParams img_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			params.leftMargin = (int)(Utils.toDouble(houseSpace.getE_default_goods().get(i).getX_mobile())*bili);
			
			// Shifts the icon right by the good's width less Utils.px2dip(this, 50), so it sits
			// near the good's right edge.
			int offset = goodsWidth-Utils.px2dip(this, 50);
			img_params.leftMargin = (int)(Utils.toDouble(houseSpace.getE_default_goods().get(i).getX_mobile())*bili)+offset;
			params.topMargin = (int)(Utils.toDouble(houseSpace.getE_default_goods().get(i).getY_mobile())*bili);
			img_params.topMargin = (int)(Utils.toDouble(houseSpace.getE_default_goods().get(i).getY_mobile())*bili);
			
			// Goods are added inside this loop and delete icons only after it, so every icon is a
			// later child of the RelativeLayout and draws above all goods.
			layout_effect.addView(e_ImageView, params);

			final ImageView del_img = new ImageView(this);
			del_img.setImageResource(R.drawable.pic_ico_del);
			del_img.setVisibility(View.GONE);
			delImgArr[i] = del_img;
			delImgParams[i] = img_params;

			
			// One loading dialog per image; it is kept in dialogList so onDestroy can dismiss any
			// still showing.
			final MyLoadingDialog pd = MyLoadingDialog.createDialog(this);
			pd.setMessage(Constants.LOADING_TXT);
			dialogList.add(pd);
			
			ImageLoader.getInstance().displayImage(list_housespace.getData().getE_default_goods().get(i).getG_img(), e_ImageView, options,
					new ImageLoadingListener() {
				        @Override
				        public void onLoadingStarted(String imageUri, View view) {
				        	// The dialog is shown when loading starts, and the failed, complete
				        	// and cancelled callbacks each dismiss it, so it closes however the
				        	// load ends.
				        	pd.show();
				        }
				
				
				        @Override
				        public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				        	if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
				        }
				
				
				        @Override
				        public void onLoadingComplete(String imageUri,View view,Bitmap loadedImage) {
				        		LogUtil.e("pd.isShowing():"+pd.isShowing());
				        		if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}
				        }
				
				        @Override
				        public void onLoadingCancelled(String imageUri, View view) {
				        	if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
				        }
			});



				
			del_img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// INVISIBLE keeps the good's layout space. Only the huifu_layout handler makes
					// it visible again.
					e_ImageView.setVisibility(View.INVISIBLE);
					del_img.setVisibility(View.GONE);
				}
			});
			
			e_ImageView.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// lastShownDelImg holds the last delete icon shown. Hiding it first keeps at most
					// one delete icon visible. Because the field is static, it can still point at
					// an icon from an earlier instance of this activity.
					if(lastShownDelImg!=null){
						lastShownDelImg.setVisibility(View.GONE);
					}
					del_img.setVisibility(View.VISIBLE);
					lastShownDelImg = del_img;
					int index = (Integer) v.getTag();
					// Finds the first e_goods_data entry with the same t_id to get its t_angle_id;
					// if none matches, no request is sent.
					for(int i=0;i<houseSpace.getE_goods_data().size();i++){
						E_goods_data egd = houseSpace.getE_goods_data().get(i);
						if(g_goods.getT_id().equals(egd.getT_id())){
							requestBrandList(egd.getT_id(),egd.getT_angle_id(),index);
							break;
						}
					}
				}
			});
			list_imageview.add(e_ImageView);
		}
		
		// Adds the delete icons in the same order as the goods.
		for(int i=0;i<houseSpace.getE_default_goods().size();i++){
			layout_effect.addView(delImgArr[i], delImgParams[i]);
		}
		
	}
	
	/**
	 * pos_brand is the list_imageview index that a later child pick will replace; the callback
	 * carries it through to setBrandListData.
	 */
	public void requestBrandList(String t_id,String t_angle_id,final int pos_brand){
		LogUtil.e("pos_brand="+pos_brand);
		String url = "http://api.decor-app.example/effectAction_getBrandAndGoodsList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		// All other parameters come from list_housespace and d_id, so this works only after the
		// detail has loaded.
		httpDatas.putParam("e_id",list_housespace.getData().getE_id());
		httpDatas.putParam("t_id",t_id);
		httpDatas.putParam("t_angle",t_angle_id);
		httpDatas.putParam("d_id",d_id);
		httpDatas.putParam("space_id",list_housespace.getData().getSpace_id());
		httpDatas.putParam("e_change_id",list_housespace.getData().getE_change_id());
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String responseObject) {
						try {
							effectBrandData = ReflectUtil.copy(
									EffectBrandData.class,
									new JSONObject(responseObject));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = effectBrandData.getResult();
						if (Api.SUCCESS.equals(result)) {
							return 2000;
						} else {
							return Integer.parseInt(result);
						}
					}

					@Override
					public void afterTask(int result) {
						switch (result) {
						case 2000:
							setBrandListData(pos_brand);
							break;
						default:
							MyApplication.showResultToast(result,DiyDesignerEffectActivity.this);
							break;
						}
					}
				});
	}
	
	/**
	 * Reused across responses: it is cleared each time and then holds one child list per brand
	 * entry.
	 */
	private ArrayList<ArrayList<Goods_list>> fathor_list = new ArrayList<ArrayList<Goods_list>>();
	private void setBrandListData(final int pos_brand) {
		// Hides the house list and resets the more toggle, so only one of the two lists is
		// showing.
		listview.setVisibility(View.GONE);
		more_icon.setBackgroundResource(R.drawable.more_closed);
		isMoreOpen = false;
		fathor_list.clear();
		for(int k=0;k<effectBrandData.getData().size();k++){
			fathor_list.add(effectBrandData.getData().get(k).getGoods_list());
		}
		expandableadapter.setFath(fathor_list);
		expandableadapter.setTrade(effectBrandData.getData());
		expandableadapter.notifyDataSetChanged();
		expandable.setVisibility(View.VISIBLE);
		// Opens the first group by default.
		expandable.expandGroup(0);
		// The listener is replaced on every response, so it holds the newest pos_brand.
		expandable.setOnChildClickListener( new OnChildClickListener(){
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                Goods_list gg = (Goods_list)expandableadapter.getChild(groupPosition, childPosition);            
                
                // Hides the target view, gives it the child's size and position scaled by
                // the_bili, loads the child's image and shows it again. Example: g_width 50,
                // g_length 80 and the_bili 2 give a 100x160 px view.
                ImageView childImageView = list_imageview.get(pos_brand);
                childImageView.setVisibility(View.GONE);
                double bili = the_bili;
                LogUtil.e("bili:"+bili);
                int goodsWidth = (int)(Utils.toDouble(gg.getG_width())*bili);
    			int goodsHeight = (int)(Utils.toDouble(gg.getG_length())*bili);
    			LogUtil.e("xx:"+goodsWidth);
    			LogUtil.e("yy:"+goodsHeight);
    			LayoutParams param = new LayoutParams(goodsWidth,goodsHeight);
    			param.leftMargin = (int)(Utils.toDouble(gg.getX_mobile())*bili);
    			param.topMargin = (int)(Utils.toDouble(gg.getY_mobile())*bili);
    			childImageView.setLayoutParams(param);

    			Utils.displayImage(gg.getG_img(), childImageView, options);
    			LogUtil.e("width:"+childImageView.getWidth());
    			LogUtil.e("height:"+childImageView.getHeight());
    			childImageView.setVisibility(View.VISIBLE);
                // Returning false leaves the click unconsumed.
                return false;
            }
        });
	}
	
	@Override
	public void onDestroy() {
		LogUtil.e("call onDestroy() methed");
		// Dismisses loading dialogs that are still showing before the window goes away.
		for (MyLoadingDialog pdialog : dialogList) {
			LogUtil.e("pdialog.isShowing()"+pdialog.isShowing());
			if (pdialog != null && pdialog.isShowing()) {
				pdialog.dismiss();
			}
		}
		super.onDestroy();
	}
	
	/**
	 * Must match the request code passed to startActivityForResult in the saomiao_layout case.
	 */
	private static final int SCANNING_REQUEST_CODE = 4;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case SCANNING_REQUEST_CODE:
            if(resultCode == RESULT_OK){
                Bundle bundle = data.getExtras();
                LogUtil.e(bundle.getString("result"));
                String res = bundle.getString("result");
                // Expects at least three fields split on the full-width colon. Field 1's first
                // line is f_id and field 2 is t_id. Example: "a：F1\nb：T9" gives f_id F1 and t_id
                // T9, and anything shorter shows a toast.
                String[] resArr = res.split("：");
                if(resArr.length<3){
                	Toast.makeText(this, "该商品不存在！", Toast.LENGTH_SHORT).show();
                	break;
                }
                String[] resArr2 = resArr[1].split("\n");
                if(resArr2.length<2){
                	Toast.makeText(this, "该商品不存在！", Toast.LENGTH_SHORT).show();
                	break;
                }
                LogUtil.e(resArr2[0]);
                LogUtil.e(resArr[2]);
                requestGetPic(resArr2[0],resArr[2]);
            }
            break;
		}
	}
	
	/**
	 * Looks up a scanned good; result code 2 has its own toast, separate from the generic result
	 * handling.
	 */
	private void requestGetPic(String f_id,String t_id){
		String url = "http://api.decor-app.example/effectAction_getGoodsByCode.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("f_id",f_id);
		httpDatas.putParam("t_id",t_id);
		httpDatas.putParam("e_id",list_housespace.getData().getE_id());
		httpDatas.putParam("d_id",d_id);
		httpDatas.putParam("e_change_id",list_housespace.getData().getE_change_id());
		NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
				new TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public int excueHttpResponse(String responseObject) {
						try {
							goodsData = ReflectUtil.copy(
									GoodsListData.class,
									new JSONObject(responseObject));
						} catch (Exception e) {
							e.printStackTrace();
							return 500;
						}
						String result = goodsData.getResult();
						if (Api.SUCCESS.equals(result)) {
							return 2000;
						} else {
							return Integer.parseInt(result);
						}
					}

					@Override
					public void afterTask(int result) {
						switch (result) {
						case 2000:
							replacePicGoods();
							break;
						case 2:
							Toast.makeText(DiyDesignerEffectActivity.this, "该图片不支持在效果图展示", Toast.LENGTH_SHORT).show();
							break;
						default:
							MyApplication.showResultToast(result,DiyDesignerEffectActivity.this);
							break;
						}
					}
				});
	}
	
	private void replacePicGoods() {
		// g_index is 1-based, so "1" replaces list_imageview position 0, with the same rule that
		// indices run 1..n without gaps.
		int gIndex = Integer.parseInt(goodsData.getData().getG_index());
		Utils.displayImage(goodsData.getData().getG_img(), list_imageview.get(gIndex-1), options);
		list_imageview.get(gIndex-1).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.max_min_img_layout:
			// Expanding hides the menu, the appoint icon and both lists. Restoring shows the menu,
			// the icon and the house list, but not the brand list.
			if(isMax==false){
				max_min_img.setBackgroundResource(R.drawable.ico_max);
				menu_btn_layout.setVisibility(View.GONE);
				appoint_icon.setVisibility(View.GONE);
				expandable.setVisibility(View.GONE);
				listview.setVisibility(View.GONE);
				isMax = true;
			}else{
				max_min_img.setBackgroundResource(R.drawable.ico_min);
				menu_btn_layout.setVisibility(View.VISIBLE);
				appoint_icon.setVisibility(View.VISIBLE);
				listview.setVisibility(View.VISIBLE);
				isMax = false;
			}
			break;
		case R.id.price_count_layout: {
			Intent i = new Intent(this,PriceCountWebActivity.class);
			i.putExtra("id", list_housespace.getData().getE_id());
			startActivity(i);
			break;
		}
		case R.id.img_back_layout:
			finish();
			break;
		case R.id.huifu_layout:
			// Resets every good to its default size, position and image using the_bili, undoing
			// both deletions and brand swaps; the delete icons are left as they are.
			for (int i = 0; i < list_housespace.getData()
					.getE_default_goods().size(); i++) {
				Goods_list gg = list_housespace.getData()
						.getE_default_goods().get(i);
				
				double bili = the_bili;
                LogUtil.e("bili:"+bili);
					int goodsWidth = (int)(Utils.toDouble(gg.getG_width())*bili);
	    			int goodsHeight = (int)(Utils.toDouble(gg.getG_length())*bili);
	    			LogUtil.e("xx:"+goodsWidth);
	    			LogUtil.e("yy:"+goodsHeight);
	    			LayoutParams param = new LayoutParams(goodsWidth,goodsHeight);
					param.leftMargin = (int)(Utils.toDouble(gg.getX_mobile())*bili);
					param.topMargin = (int)(Utils.toDouble(gg.getY_mobile())*bili);
					ImageView my_img_view = list_imageview.get(i);
					my_img_view.setLayoutParams(param);
					
					Utils.displayImage(gg.getG_img(), my_img_view, options);
					
					list_imageview.get(i).setVisibility(View.VISIBLE);
				}
			break;
		case R.id.shoucang_layout:
			// Checks app.isLogin here, and loading_shaoucang checks Global.user again before
			// sending.
			if (app.isLogin == false) {
				Intent inte = new Intent(this, LoginActivity.class);
				startActivity(inte);
			} else {
				loading_shaoucang();
			}
			break;
		case R.id.share_layout:
			// Example: e_id 42 gives "1,42".
			String paramStr = "1"+","+e_id;
			String desc = "365装修宝的分享，强大的DIY功能，让您自己动手设计，快来试一试吧";
			// Captures layout_effect, saves it as a PNG at imagePath + tempFileName, and passes
			// that path to SharePlatformActivity through Global.share_Img_path.
			Bitmap bitmap = printScreen(layout_effect);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			saveMyBitmap(imagePath + tempFileName,bitmap);
			Global.share_Img_path = imagePath + tempFileName;
			
			Intent it = new Intent(this,SharePlatformActivity.class);
			it.putExtra("mdesc", desc);
			it.putExtra("mparams", paramStr);
			startActivity(it);
			break;
		case R.id.xiazai_layout:
			if (app.isLogin == false) {
				Intent inte = new Intent(this, LoginActivity.class);
				startActivity(inte);
			} else {
				// Disabled while the upload runs; only the failure paths in upLoadImg turn it back
				// on.
				xiazai_layout.setClickable(false);
				LogUtil.e("下载", imagePath + tempFileName);
				Bitmap xiaxiai_bitmap = printScreen(layout_effect);
				ByteArrayOutputStream xiaxiai_stream = new ByteArrayOutputStream();
				xiaxiai_bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						xiaxiai_stream);
				saveMyBitmap(imagePath + tempFileName, xiaxiai_bitmap);
				
				ImageItem imageItem1 = new ImageItem();
				imageItem1.setImagePath(imagePath + tempFileName);
				// Upload first; a successful upload then records the download through
				// loading_xiazaixiaoguotu.
				upLoadImg(imageItem1);	
			}
			break;
		case R.id.saomiao_layout:
			Intent intent = new Intent();
	        intent.setClass(this, MipcaActivityCapture.class);
	        // FLAG_ACTIVITY_CLEAR_TOP is set on the scanner intent, and the scan text comes back
	        // through onActivityResult.
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivityForResult(intent, SCANNING_REQUEST_CODE);
			break;
		case R.id.zixun_layout:
			Intent ii = new Intent(this,BaiduTalkWebActivity.class);
			startActivity(ii);
			break;
		case R.id.more_id:
			if(isMoreOpen==false){
				// Fills the house list from e_goods_data each time it opens, and hides the brand
				// list.
				houseadapter.setItems(list_housespace.getData().getE_goods_data());
				houseadapter.notifyDataSetChanged();
				listview.setVisibility(View.VISIBLE);
				expandable.setVisibility(View.GONE);
				more_icon.setBackgroundResource(R.drawable.more);
				isMoreOpen = true;
			}else{
				listview.setVisibility(View.GONE);
				more_icon.setBackgroundResource(R.drawable.more_closed);
				isMoreOpen = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the view's own drawing cache, which a later buildDrawingCache call may reuse, so
	 * each caller saves it right away.
	 */
	public Bitmap printScreen(View v) {
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();

		return v.getDrawingCache();
	}

	/**
	 * Wraps the single image in a list for postDecorationImg. On success, the first returned
	 * image's getImg_l() value is passed to loading_xiazaixiaoguotu.
	 */
	void upLoadImg(ImageItem imageItem) {
		List<ImageItem> imageItems = new ArrayList<ImageItem>();
		imageItems.add(imageItem);
		try {
			app.postDecorationImg(imageItems, new MyApplication.ImgCallback() {
				
				@Override
				public void result(ArrayList<DecorationImage> imgList) {
					LogUtil.e("图片上传::", imgList.get(0).getImg_l());
					LogUtil.e("图片上传::", imgList.get(0).getImg_s());
					loading_xiazaixiaoguotu(imgList.get(0).getImg_l());
				}
				
				@Override
				public void badResult() {
					LogUtil.e("图片上传::", "badResult");
					xiazai_layout.setClickable(true);
				}
			}, this, true, 0);
		} catch (Exception e) {
			e.printStackTrace();
			xiazai_layout.setClickable(true);
		}
	}

	/**
	 * createNewFile does nothing when the file exists, and FileOutputStream truncates it, so the
	 * PNG replaces any earlier capture; failures are only logged.
	 */
	public void saveMyBitmap(String pathName, Bitmap b) {

		try {
			File f = new File(pathName);

			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 下载效果图
	 */
	public void loading_xiazaixiaoguotu(String img_url) {
		// Sends the user to login instead of recording the download when no user is set.
		if (Global.user == null) {
			Intent intent = new Intent(this,
					LoginActivity.class);
			startActivity(intent);
		} else {
			String url = "http://api.decor-app.example/collectAction_upload.action";
			HttpDatas httpDatas = new HttpDatas(url, true);
			httpDatas.putParam("u_id", Global.user.getU_id());
			httpDatas.putParam("img_url", img_url);
			httpDatas.putParam("e_id", list_housespace.getData().getE_id());
			// price is always sent as "1".
			httpDatas.putParam("price", "1");
			NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
					new TaskCallBack() {

						@Override
						public void beforeTask() {
						}

						@Override
						public int excueHttpResponse(String responseObject) {
							try {
								download_sm = ReflectUtil.copy(
										SimpleModel.class,
										new JSONObject(responseObject));
							} catch (Exception e) {
								e.printStackTrace();
								return 500;
							}
							String result = download_sm.getResult();
							if (Api.SUCCESS.equals(result)) {
								return 2000;
							} else {
								return Integer.parseInt(result);
							}
						}

						@Override
						public void afterTask(int result) {
							// Every code other than 2000 shows the same failure toast, unlike the
							// other requests, which use showResultToast.
							switch (result) {
							case 2000:
								ToastUtils.showToast("下载成功", false);
								break;
							default:
								ToastUtils.showToast("下载失败", false);
								break;
							}
						}
					});
		}
	}

	/**
	 * 收藏
	 */
	public void loading_shaoucang() {
		if (Global.user == null) {
			Intent intent = new Intent(this,
					LoginActivity.class);
			startActivity(intent);
		} else {
			String url = "http://api.decor-app.example/collectAction_optCollect.action";
			HttpDatas httpDatas = new HttpDatas(url, true);
			httpDatas.putParam("u_id", Global.user.getU_id());
			// house_type is filled from e_change_id.
			httpDatas.putParam("house_type", list_housespace.getData().getE_change_id());
			httpDatas.putParam("e_id", list_housespace.getData().getE_id());
			httpDatas.putParam("type", "1");
			NetUtils.sendRequest(httpDatas, this, Constants.LOADING_TXT,
					new TaskCallBack() {

						@Override
						public void beforeTask() {
						}

						@Override
						public int excueHttpResponse(String responseObject) {
							try {
								collect_sm = ReflectUtil.copy(
										SimpleModel.class,
										new JSONObject(responseObject));
							} catch (Exception e) {
								e.printStackTrace();
								return 500;
							}
							String result = collect_sm.getResult();
							if (Api.SUCCESS.equals(result)) {
								return 2000;
							} else {
								return Integer.parseInt(result);
							}
						}

						@Override
						public void afterTask(int result) {
							switch (result) {
							case 2000:
								// On success the toast shows the server's own message.
								ToastUtils.showToast(collect_sm.getMsg(), false);
								break;
							default:
								MyApplication.showResultToast(result, DiyDesignerEffectActivity.this);
								break;
							}
						}
					});
		}
	}

}
