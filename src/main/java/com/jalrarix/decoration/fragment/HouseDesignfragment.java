/*
 * Shows one interior design picture in a ViewPager page and lays each default goods item over it
 * as a separate clickable ImageView, sized and placed by scaling server coordinates. onCreateView
 * reads the arguments, prepares a storage folder and sends the detail request. The reply sorts the
 * goods by g_index and calls getBitmap, which builds the views and saves the scale factor the_bili
 * and the grid list_imageview. The restore button, the brand list, the parts list and the scan
 * result then swap pictures in that grid by position, reusing the same scale. Every request
 * callback parses the reply into a field and maps it to 2000 or a numeric code, which afterTask
 * switches on.
 */
package com.jalrarix.decoration.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.activity.AppointmentActivity;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.DesignCommunityActivity;
import com.jalrarix.decoration.activity.MipcaActivityCapture;
import com.jalrarix.decoration.activity.PriceCountWebActivity;
import com.jalrarix.decoration.activity.SharePlatformActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.adapter.Expandablelistadapter;
import com.jalrarix.decoration.adapter.HouseTypeAdapter;
import com.jalrarix.decoration.adapter.ViewPagerAdapter;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.MyLoadingDialog;
import com.jalrarix.decoration.entity.Brand_list;
import com.jalrarix.decoration.entity.DecorationImage;
import com.jalrarix.decoration.entity.E_goods_data;
import com.jalrarix.decoration.entity.Goods_list;
import com.jalrarix.decoration.entity.HouseSpaces;
import com.jalrarix.decoration.entity.ImageItem;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.EffectBrandData;
import com.jalrarix.decoration.model.GoodsListData;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.model.SimpleModel;
import com.jalrarix.decoration.net.HttpAsyncTask;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.ReflectUtil;
import com.jalrarix.decoration.utils.ToastUtils;
import com.jalrarix.decoration.utils.Utils;
import com.jalrarix.decoration.view.MyLayout;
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

public class HouseDesignfragment extends Fragment implements android.view.View.OnClickListener
{
	/**
	 * Request code for the scanner activity; onActivityResult only handles results that come back
	 * with this code.
	 */
	private static final int SCANNING_REQUEST_CODE = 4;
	private ImageView more_icon;// 更多菜单箭头icon
	private LinearLayout price_count_layout, img_back_layout, huifu_layout, shoucang_layout, share_layout, xiazai_layout,
			saomiao_layout, zixun_layout, max_min_img_layout, more_id;
	private TextView max_min_img, cankao_id;
	private LinearLayout menu_btn_layout;// menu菜单布局
	private RelativeLayout framelayout_id1;
	private ExpandableListView expandable;
	private List<MyLoadingDialog> dialogList;
	private Expandablelistadapter expandableadapter;
	private ListView listview;
	private HouseTypeAdapter houseadapter;
	private ImageView appoint_icon;// 免费预约上门矢量图
	/**
	 * One inner list of goods per brand. It is rebuilt from effectBrandData on each
	 * setBrandListData call and handed to the expandable adapter as its children.
	 */
	private ArrayList<ArrayList<Goods_list>> fathor_list = new ArrayList<ArrayList<Goods_list>>();
	private ArrayList<Goods_list> trade_list = new ArrayList<Goods_list>();
	/**
	 * Parsed detail reply. It stays null until the detail request returns, and almost every click
	 * handler and request builder dereferences it.
	 */
	private HouseSpaces list_housespace;
	private GoodsListData goodsData;// 查询单品model
	private EffectBrandData effectBrandData;
	private MyApplication app;
	private String e_id;
	private String e_angle;//当前镜头角度
	private String d_id;// 分享时需要的参数
	/**
	 * Screen size taken from the arguments; height is the reference that the whole picture is
	 * scaled to.
	 */
	private int width, height;// 分辨率宽,高
	/**
	 * The outer index is the ViewPager page, and only page 0 is ever built. The inner index is the
	 * position in the sorted default goods list, the same position used by restore, by pos_brand
	 * in brand replacement and by g_index - 1 in scan replacement.
	 */
	private ArrayList<ArrayList<ImageView>> list_imageview;
	private SimpleModel collect_sm;// 收藏回调bean
	private SimpleModel download_sm;// 下载回调bean
	private View mView;
	/**
	 * Fixed once per fragment instance, so repeated share and download actions overwrite the same
	 * file.
	 */
	public String tempFileName = System.currentTimeMillis() + ".png";
	private String imagePath;// 在sd卡中建立文件夹的路径
	private boolean isMax = false;
	private boolean isMoreOpen = false;
	ViewPager child_viewpager;
	LayoutInflater inflaters;
	/**
	 * Set from the page loop in getBitmap, which only ever runs with index 0.
	 */
	private int tupianshu;// 所在效果图第几个items
	/**
	 * Caches on disk but not in memory, decodes to RGB_565, which uses two bytes per pixel, and
	 * downsamples by an integer factor to keep large room pictures small.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	/**
	 * Pixels per server unit, set in getBitmap. Restore and brand replacement reuse it so that new
	 * items line up with the originals; it stays 0 until the detail reply has been laid out.
	 */
	private double the_bili = 0;// 这个房间的比例问题

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.housedesignfragment_xml, container, false);
		dialogList = new ArrayList<MyLoadingDialog>();
		app = MyApplication.getInstance();
		inflaters = inflater;
		Bundle mBundle = getArguments();
		// Expects the arguments bundle to carry e_id, width and height; there is no check for
		// missing arguments.
		e_id = mBundle.getString("e_id");
		width = mBundle.getInt("width");
		height = mBundle.getInt("height");
		// Folder on external storage for the screenshots made by share and download; the mkdirs
		// result is not checked.
		imagePath = Environment.getExternalStorageDirectory() + File.separator + "decoration" + File.separator;
		File dir = new File(imagePath);
		if (!dir.exists())
		{
			dir.mkdirs();
		}
		// initview must run first, because the detail callback and initlistener use the views and
		// adapters it creates.
		initview();
		initdata();
		initlistener();
		LogUtil.e("onCreateView", "调用::onCreateView");
		return mView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// The scan text is split on the full-width colon and needs at least 3 parts; part 1 is
		// split again on newlines. For example "A：123\nB：456" gives ["A", "123\nB", "456"], so
		// f_id is "123" and t_id is "456".
		case SCANNING_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK)
			{
				// Only reached on RESULT_OK, where the scanner is expected to return extras with a
				// "result" string.
				Bundle bundle = data.getExtras();
				LogUtil.e(bundle.getString("result"));
				String result = bundle.getString("result");
                String[] resArr ;
                resArr = result.split("：");
				if(resArr.length < 3){
                    Toast.makeText(getActivity(),"该商品不存在！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] resArr2 = resArr[1].split("\n");
				if(resArr2.length < 2){
                    Toast.makeText(getActivity(),"该商品不存在！", Toast.LENGTH_SHORT).show();
                    return;
                }
				LogUtil.e(resArr2[0]);
				LogUtil.e(resArr[2]);
				requestGetPic(resArr2[0], resArr[2]);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the views and registers this fragment as the click listener for the toolbar layouts,
	 * so onClick dispatches by view id. Both adapters start empty and are filled later by the more
	 * button and by setBrandListData.
	 */
	private void initview()
	{
		more_icon = (ImageView) mView.findViewById(R.id.more_icon);
		price_count_layout = (LinearLayout) mView.findViewById(R.id.price_count_layout);// 顶部价格总计layout
		price_count_layout.setOnClickListener(this);
		max_min_img_layout = (LinearLayout) mView.findViewById(R.id.max_min_img_layout);// 最大化or最小化按钮
		max_min_img_layout.setOnClickListener(this);
		menu_btn_layout = (LinearLayout) mView.findViewById(R.id.menu_btn_layout);// menu菜单按钮栏
		img_back_layout = (LinearLayout) mView.findViewById(R.id.img_back_layout);// 返回按钮
		img_back_layout.setOnClickListener(this);
		huifu_layout = (LinearLayout) mView.findViewById(R.id.huifu_layout);// 恢复layout
		huifu_layout.setOnClickListener(this);
		shoucang_layout = (LinearLayout) mView.findViewById(R.id.shoucang_layout);// 收藏layout
		shoucang_layout.setOnClickListener(this);
		share_layout = (LinearLayout) mView.findViewById(R.id.share_layout);// 分享图标
		share_layout.setOnClickListener(this);
		xiazai_layout = (LinearLayout) mView.findViewById(R.id.xiazai_layout);// 下载效果图layout
		xiazai_layout.setOnClickListener(this);
		saomiao_layout = (LinearLayout) mView.findViewById(R.id.saomiao_layout);// 扫描图标
		saomiao_layout.setOnClickListener(this);
		zixun_layout = (LinearLayout) mView.findViewById(R.id.zixun_layout);// 百度咨询layout
		zixun_layout.setOnClickListener(this);
		max_min_img = (TextView) mView.findViewById(R.id.max_min_img);
		cankao_id = (TextView) mView.findViewById(R.id.cankao_id);
		framelayout_id1 = (RelativeLayout) mView.findViewById(R.id.framelayout_id1);// 效果图中间
		more_id = (LinearLayout) mView.findViewById(R.id.more_id);// 更多点击按钮
		expandable = (ExpandableListView) mView.findViewById(R.id.expandableListView);// 品牌展开listview
		listview = (ListView) mView.findViewById(R.id.partlist);// 部件列表
		houseadapter = new HouseTypeAdapter(getActivity());// 部件类型适配器
		expandableadapter = new Expandablelistadapter(getActivity());
		listview.setAdapter(houseadapter);
		expandable.setAdapter(expandableadapter);
		appoint_icon = (ImageView) mView.findViewById(R.id.appoint_icon);// 预约上门免费的图标
		appoint_icon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent it = new Intent(getActivity(), AppointmentActivity.class);
				startActivity(it);
			}
		});
	}

	private void initdata()
	{
		loading_gethousespacedetail();// 请求获取效果图详情(下部)
	}

	// 获取效果图并布局图片
	private void getBitmap()
	{
		// Scales the picture so its height fills the screen. With bili = height / e_length, a
		// height of 1920 and e_length of 960 give bili 2, and e_width 1200 becomes 2400 px wide.
		// Each goods item gets g_width*bili by g_length*bili at margins x_mobile*bili and
		// y_mobile*bili. For example, g_width 100 and x_mobile 50 give a 200 px wide view 100 px
		// from the left.
		LogUtil.e("屏幕宽度：" + width, "屏幕高度：" + height);//屏幕分辨率
		MyLayout mylayout = (MyLayout) mView.findViewById(R.id.mylayout);
		List<View> view_list = new ArrayList<View>();
		list_imageview = new ArrayList<ArrayList<ImageView>>();
		child_viewpager = (ViewPager) mView.findViewById(R.id.child_viewpager);// 效果图显示
		// MyLayout receives the ViewPager so it can work with the page being shown.
		mylayout.setChild_viewpager(child_viewpager);
		List<View> childlist = new ArrayList<View>();// 中间viewPager的view
		// Runs once, so list_imageview ends up with exactly one inner list, the one for page 0.
		for (int j = 0; j < 1; j++)
		{
			tupianshu = j;
			View childView = inflaters.inflate(R.layout.child_viewpager_item, null);
			childView.setOnClickListener(this);
			double bili = (double) height
					/ Utils.toDouble(list_housespace.getData().getE_length());
			the_bili = bili;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Utils.toDouble(list_housespace
					.getData().getE_width()) * bili), height);
			((ImageView) childView.findViewById(R.id.image_change_id)).setLayoutParams(params);
			Utils.displayImage(list_housespace.getData().getE_effect_img(),
					(ImageView) childView.findViewById(R.id.image_change_id), options);// 效果图
			childlist.add(childView);
			child_viewpager.setAdapter(new ViewPagerAdapter(childlist));
			ArrayList<ImageView> list_im = new ArrayList<ImageView>();
			for (int i = 0; i < list_housespace.getData().getE_default_goods().size(); i++)
			{
				final Goods_list g_goods = list_housespace.getData().getE_default_goods().get(i);
				// 宽度：g_goods.getG_width() 高度g_goods.getG_length()
				LogUtil.e("index:" + g_goods.getG_index());
				final ImageView relay = new ImageView(getActivity());// 商品图片
				// The tag stores the goods position; the click handler reads it back and passes it
				// on as pos_brand.
				relay.setTag(i);
				relay.setClickable(true);
				int xx = (int) (Utils.toDouble(list_housespace.getData().getE_default_goods().get(i)
						.getG_width()) * bili);
				int yy = (int) (Utils.toDouble(list_housespace.getData().getE_default_goods().get(i)
						.getG_length()) * bili);
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(xx, yy);

				final RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params1.leftMargin = (int) (Utils.toDouble(list_housespace.getData().getE_default_goods().get(i)
						.getX_mobile()) * bili);
				// The delete icon shares the item's top edge but is shifted right by the item
				// width minus Utils.px2dip(getActivity(), 50), which puts it near the item's right
				// side.
				int offset = xx - Utils.px2dip(getActivity(), 50);

				img_params.leftMargin = (int) (Utils.toDouble(list_housespace.getData().getE_default_goods()
						.get(i).getX_mobile()) * bili) + offset;
				params1.topMargin = (int) (Utils.toDouble(list_housespace.getData().getE_default_goods().get(i)
						.getY_mobile()) * bili);
				img_params.topMargin = (int) (Utils.toDouble(list_housespace.getData().getE_default_goods().get(i)
						.getY_mobile()) * bili);
				((RelativeLayout) childView.findViewById(R.id.framelayout_id1)).addView(relay, params1);// 添加视图
				final ImageView del_img = new ImageView(getActivity());
				del_img.setImageResource(R.drawable.pic_ico_del);
				del_img.setVisibility(View.GONE);
				((RelativeLayout) childView.findViewById(R.id.framelayout_id1)).addView(del_img, img_params);// 添加视图
				// One loading dialog per goods image. Each is kept in dialogList so onDestroy can
				// dismiss those still showing; the listener shows it when loading starts and
				// dismisses it on failure, completion or cancellation.
				final MyLoadingDialog pd = MyLoadingDialog.createDialog(getActivity());
				pd.setMessage(Constants.LOADING_TXT);
				dialogList.add(pd);
				ImageLoader
						.getInstance()
						.displayImage(
								list_housespace.getData().getE_default_goods().get(i).getG_img(),
								relay,
								options,
								new ImageLoadingListener()
								{
									@Override
									public void onLoadingStarted(String imageUri, View view)
									{
										pd.show();
									}

									@Override
									public void onLoadingFailed(String imageUri, View view,
											FailReason failReason)
									{
										if (null != pd && pd.isShowing())
											pd.dismiss();
									}

									@Override
									public void onLoadingComplete(String imageUri, View view,
											Bitmap loadedImage)
									{
										LogUtil.e("pd.isShowing():" + pd.isShowing());
										if (null != pd && pd.isShowing())
											pd.dismiss();
									}

									@Override
									public void onLoadingCancelled(String imageUri, View view)
									{
										if (null != pd && pd.isShowing())
											pd.dismiss();
									}
								});
				// Hides the goods view with INVISIBLE, so it keeps its layout slot, and then hides
				// the icon itself; the restore button makes the view visible again.
				del_img.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						relay.setVisibility(View.INVISIBLE);
						del_img.setVisibility(View.GONE);
					}
				});

				relay.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Hides the icon opened by the previous tap, so at most one delete icon is
						// shown at a time.
						if (null != lastShownDelImg)
							lastShownDelImg.setVisibility(View.GONE);
						del_img.setVisibility(View.VISIBLE);
						lastShownDelImg = del_img;
						int index = (Integer) v.getTag();
						// Finds the first part whose t_id matches this goods item and requests its
						// brands for this position; if nothing matches, no request is sent.
						for (int k = 0; k < list_housespace.getData().getE_goods_data().size(); k++)
						{
							E_goods_data egd = list_housespace.getData().getE_goods_data().get(k);// 第j个image_change_id中的第k个替换件
							if (g_goods.getT_id().equals(egd.getT_id()))
							{
								requestBrandList(egd.getT_id(), egd.getT_angle_id(), index);
								break;
							}
						}
					}

				});
				list_im.add(relay);// 需要替换的商品图片
			}
			list_imageview.add(list_im);// 需要替换的所有商品view
			LogUtil.e("list_housespace.getData().get(j).getE_goods_data().size()", list_housespace
					.getData().getE_goods_data().size() + "");
		}

	}
    /**
     * Static, so one reference is shared by all instances of this fragment.
     */
    private static ImageView lastShownDelImg ;
	/**
	 * 请求获取效果图详情
	 */
	private void loading_gethousespacedetail()
	{
		String url = "http://api.example/houseAction_diyDesignerDetail.action";
		// Asks for the picture detail by e_id. The parser returns 2000 when the result equals
		// Api.SUCCESS, 500 when parsing fails, and otherwise the result read as an integer.
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("e_id", e_id);
		NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack()
		{

			@Override
			public void beforeTask()
			{
			}

			@Override
			public int excueHttpResponse(String response)
			{
				try
				{
					list_housespace = ReflectUtil.copy(HouseSpaces.class, new JSONObject(response));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return 500;
				}
				
				String str = list_housespace.getResult();
				return Api.SUCCESS.equals(str) ? 2000 : Integer.parseInt(str);
			}

			@Override
			public void afterTask(int code)
			{
				switch (code)
				{
				case 2000:
					// A reply without data shows a toast and closes the host activity, so
					// getBitmap never runs without data.
					if (null == list_housespace || (null != list_housespace && null == list_housespace.getData()))
					{
						ToastUtils.showToast("该效果图不存在！", true);
						getActivity().finish();
						return;
					}
					// d_id is kept for the share parameters, the scan request and the brand
					// request.
					d_id = list_housespace.getData().getD_id();
					for (int i = 0; i < 1; i++)
					{
						// Sorts goods by g_index in ascending numeric order, and treats a pair as
						// equal when either index is empty. With indices "3","1","2" the order
						// becomes 1,2,3, so position equals g_index - 1 when the indices run 1..n
						// without gaps.
						Collections.sort(list_housespace.getData().getE_default_goods(),
								new Comparator<Goods_list>()
								{

									@Override
									public int compare(Goods_list goods1, Goods_list goods2)
									{
										int order;
										if (Utils.isEmpty(goods1.getG_index())
												|| Utils.isEmpty(goods2.getG_index()))
											order = 0;
										else
										{
											Integer one = Integer.valueOf(goods1.getG_index());
											Integer two = Integer.valueOf(goods2.getG_index());
											order = one.compareTo(two);
										}
										return order;
									}
								});
					}
					if (null != list_housespace.getData())
					{
						getBitmap();// 布局效果图及商品图片
					}
					break;

				default:
					MyApplication.showResultToast(code, getActivity());
					break;
				}
			}
		});
	}

	private void initlistener()
	{
		more_id.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				E_goods_data egd = houseadapter.getItem(position);
				// Turns the 1-based g_index into a position in the sorted goods list; for example
				// "2" gives position 1.
				requestBrandList(egd.getT_id(), egd.getT_angle_id(), Integer.parseInt(egd.getG_index()) - 1);
			}

		});
	}

	/**
	 * 收藏效果图
	 */
	public void loading_shaoucang()
	{
		// Without a logged-in user this opens the login screen and sends nothing. onClick also
		// checks app.isLogin before calling here.
		if (null == Global.user)
		{
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		else
		{
			String url = "http://api.example/collectAction_optCollect.action";
			HttpDatas httpDatas = new HttpDatas(url, true);
			httpDatas.putParam("u_id", Global.user.getU_id());
			// The house_type parameter is filled from e_change_id, and type is always "1".
			httpDatas.putParam("house_type", list_housespace.getData().getE_change_id());
			httpDatas.putParam("e_id", list_housespace.getData().getE_id());
			httpDatas.putParam("type", "1");
			NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack()
			{

				@Override
				public void beforeTask()
				{
				}

				@Override
				public int excueHttpResponse(String response)
				{
					try
					{
						collect_sm = ReflectUtil.copy(SimpleModel.class, new JSONObject(response));
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return 500;
					}
					
					String str = collect_sm.getResult();
					return Api.SUCCESS.equals(str) ? 2000 : Integer.parseInt(str);
				}

				@Override
				public void afterTask(int code)
				{
					switch (code)
					{
					case 2000:
						// On success the server's own message is shown.
						ToastUtils.showToast(collect_sm.getMsg(), false);
						break;

					default:
						MyApplication.showResultToast(code, getActivity());
						break;
					}
				}
			});
		}
	}

	/**
	 * 下载效果图
	 */
	public void loading_xiazaixiaoguotu(String img_url)
	{
		if (null == Global.user)
		{
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		else
		{
			// Records the uploaded picture URL against e_id for the user. Any code other than
			// 2000, including a parse failure (500), shows the failure toast.
			String url = "http://api.example/collectAction_upload.action";
			HttpDatas httpDatas = new HttpDatas(url, true);
			httpDatas.putParam("u_id", Global.user.getU_id());
			httpDatas.putParam("img_url", img_url);
			httpDatas.putParam("e_id", list_housespace.getData().getE_id());
			httpDatas.putParam("price", "1");
			NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack()
			{

				@Override
				public void beforeTask()
				{
				}

				@Override
				public int excueHttpResponse(String response)
				{
					try
					{
						download_sm = ReflectUtil.copy(SimpleModel.class, new JSONObject(response));
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return 500;
					}
					
					String str = download_sm.getResult();
					return Api.SUCCESS.equals(str) ? 2000 : Integer.parseInt(str);
				}

				@Override
				public void afterTask(int code)
				{
					switch (code)
					{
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

	public Bitmap printScreen(View v)
	{
		// Returns the view's drawing cache bitmap, which belongs to the view rather than being a
		// separate copy.
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		return v.getDrawingCache();
	}

	/**
	 * 上传图片到服务器
	 * 
	 * @param imageItem
	 */
	void upLoadImg(final ImageItem imageItem)
	{
		// Wraps the single item in a list for postDecorationImg. On success the large image URL
		// (getImg_l) is passed to loading_xiazaixiaoguotu; on badResult or an exception the
		// download button that onClick disabled becomes clickable again.
		List<ImageItem> imageItems = new ArrayList<ImageItem>();
		imageItems.add(imageItem);
		try
		{
			app.postDecorationImg(imageItems, new MyApplication.ImgCallback()
			{
				@Override
				public void result(ArrayList<DecorationImage> imgList)
				{
					LogUtil.e("图片上传::", imgList.get(0).getImg_l());
					LogUtil.e("图片上传::", imgList.get(0).getImg_s());
					loading_xiazaixiaoguotu(imgList.get(0).getImg_l());
				}

				@Override
				public void badResult()
				{
					LogUtil.e("图片上传::", "badResult");
					xiazai_layout.setClickable(true);
				}
			}, getActivity(), true, 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			xiazai_layout.setClickable(true);
		}
	}

	/**
	 * 将Bitmap对象转换成本地文件
	 * 
	 * @param pathName 创建文件的路径
	 * @param b 要转换成文件的Bitmap对象
	 */
	public void saveMyBitmap(String pathName, Bitmap b)
	{
		try
		{
			File f = new File(pathName);
			// createNewFile only creates a file when none exists; FileOutputStream still truncates
			// an existing file, so the new picture replaces the old one.
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.max_min_img_layout:
			// Toggles full-screen viewing by hiding the menu bar and the booking icon. It casts
			// the host to DesignCommunityActivity to hide its top bar, so this fragment must be
			// hosted by that activity.
			if (!isMax)
			{
				max_min_img.setBackgroundResource(R.drawable.ico_max);
				menu_btn_layout.setVisibility(View.GONE);
				appoint_icon.setVisibility(View.GONE);
				((DesignCommunityActivity) getActivity()).isShowTopLayout(false);
				isMax = true;
			}
			else
			{
				max_min_img.setBackgroundResource(R.drawable.ico_min);
				menu_btn_layout.setVisibility(View.VISIBLE);
				appoint_icon.setVisibility(View.VISIBLE);
				((DesignCommunityActivity) getActivity()).isShowTopLayout(true);
				isMax = false;
			}
			break;
		case R.id.price_count_layout:
			Intent i = new Intent(getActivity(), PriceCountWebActivity.class);
			i.putExtra("id", list_housespace.getData().getE_id());
			startActivity(i);
			break;
		case R.id.img_back_layout:// 返回按钮
			getActivity().finish();
			break;
		case R.id.huifu_layout:// 恢复按钮
			// Puts back every default item's size, position and picture, scaled with the_bili, and
			// shows it again. This undoes deletes and brand or scan swaps, because those reuse the
			// same ImageView objects.
			for (int i1 = 0; i1 < list_housespace.getData().getE_default_goods().size(); i1++)
			{
				Goods_list gg = list_housespace.getData().getE_default_goods().get(i1);
				double bili = the_bili;
				LogUtil.e("bili:" + bili);
				int xx = (int) (Utils.toDouble(gg.getG_width()) * bili);
				int yy = (int) (Utils.toDouble(gg.getG_length()) * bili);
				LogUtil.e("xx:" +xx);
				LogUtil.e("yy:" +yy);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(xx, yy);
				param.leftMargin = (int) (Utils.toDouble(gg.getX_mobile()) * bili);
				param.topMargin = (int) (Utils.toDouble(gg.getY_mobile()) * bili);
				ImageView my_img_view = list_imageview.get(child_viewpager.getCurrentItem()).get(i1);
				my_img_view.setLayoutParams(param);
				Utils.displayImage(gg.getG_img(), my_img_view, options);
				list_imageview.get(child_viewpager.getCurrentItem()).get(i1)
						.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.shoucang_layout:// 收藏
			if (!app.isLogin)
			{
				Intent inte = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(inte);
			}
			else
			{
				loading_shaoucang();
			}
			break;
		case R.id.share_layout:// 分享
			// Share parameters are joined with commas as "1,e_id,d_id".
			String paramStr = 1 + "," + e_id + "," + d_id;
			String desc = "365装修宝的分享，强大的DIY功能，让您自己动手设计，快来试一试吧";
			// 获取效果图view
			Bitmap bitmap = printScreen(mView.findViewById(R.id.child_viewpager));
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			saveMyBitmap(imagePath + tempFileName, bitmap);
			Global.share_Img_path = imagePath + tempFileName;// 效果图获取的图片路径
			Intent it = new Intent(getActivity(), SharePlatformActivity.class);
			it.putExtra("mdesc", desc);
			it.putExtra("mparams", paramStr);
			startActivity(it);
			break;
		case R.id.xiazai_layout:// 下载
			if (!app.isLogin)
			{
				Intent inte = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(inte);
			}
			else
			{
				// Disabled to block repeated uploads; only the failure paths in upLoadImg enable
				// it again.
				xiazai_layout.setClickable(false);
				// 将本地bitmap转换为imageItem对象
				LogUtil.e("下载", imagePath + tempFileName);
				Bitmap bitmap1 = printScreen(mView.findViewById(R.id.child_viewpager));
				ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
				bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
				saveMyBitmap(imagePath + tempFileName, bitmap1);
				final ImageItem imageItem1 = new ImageItem();
				imageItem1.setImagePath(imagePath + tempFileName);
				upLoadImg(imageItem1);// 上传图片
			}
			break;
		case R.id.saomiao_layout:// 扫描
			Intent intent = new Intent();
			intent.setClass(getActivity(), MipcaActivityCapture.class);
			// The scanner's result returns through onActivityResult under SCANNING_REQUEST_CODE.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, SCANNING_REQUEST_CODE);
			break;
		case R.id.zixun_layout:// 百度咨询
			Intent ii = new Intent(getActivity(), BaiduTalkWebActivity.class);
			startActivity(ii);
			break;
		case R.id.more_id:// 更多
			// Opening fills the parts list from e_goods_data and hides the brand list. Closing
			// only hides the parts list and leaves the brand list as it is.
			if (!isMoreOpen)
			{
				houseadapter.setItems(list_housespace.getData().getE_goods_data());
				houseadapter.notifyDataSetChanged();// 部件数据更新
				listview.setVisibility(View.VISIBLE);
				expandable.setVisibility(View.GONE);
				more_icon.setBackgroundResource(R.drawable.more);
				isMoreOpen = true;
			}
			else
			{
				listview.setVisibility(View.GONE);
				more_icon.setBackgroundResource(R.drawable.more_closed);
				isMoreOpen = false;
			}
			break;
		default:
			break;
		}
	}

	// 扫描商品码--请求获取商品图片并替换
	private void requestGetPic(String f_id, String t_id)
	{
		// Looks up the scanned goods for this picture from f_id and t_id. Code 2 from the server
		// means the goods cannot be shown on this picture.
		String url = "http://api.example/effectAction_getGoodsByCode.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("f_id", f_id);
		httpDatas.putParam("t_id", t_id);
		httpDatas.putParam("e_id", list_housespace.getData().getE_id());
		httpDatas.putParam("d_id", d_id);
		httpDatas.putParam("e_change_id", list_housespace.getData().getE_change_id());
		NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack()
		{

			@Override
			public void beforeTask()
			{
			}

			@Override
			public int excueHttpResponse(String response)
			{
				try
				{
					goodsData = ReflectUtil.copy(GoodsListData.class, new JSONObject(response));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return 500;
				}
				
				String str = goodsData.getResult();
				return Api.SUCCESS.equals(str) ? 2000 : Integer.parseInt(str);
			}

			@Override
			public void afterTask(int code)
			{
				switch (code)
				{
				case 2000:
					replacePicGoods();
					break;
				case 2:
					Toast.makeText(getActivity(), "该图片不支持在效果图展示", Toast.LENGTH_SHORT).show();
					break;
				default:
					MyApplication.showResultToast(code, getActivity());
					break;
				}

			}
		});
	}

	private void replacePicGoods()
	{
		// g_index is 1-based, so "3" targets position 2 of the current page's views. Only the
		// picture changes; the view keeps the size and position it already has.
		int goodsIndex = Integer.parseInt(goodsData.getData().getG_index());
		Utils.displayImage(goodsData.getData().getG_img(), list_imageview.get(child_viewpager.getCurrentItem()).get(goodsIndex - 1), options);
		list_imageview.get(child_viewpager.getCurrentItem()).get(goodsIndex - 1).setVisibility(View.VISIBLE);
	}

	/**
	 * pos_brand is not sent to the server; it is held by the callback and passed to
	 * setBrandListData to pick which view gets replaced.
	 */
	public void requestBrandList(final String t_id, String t_angle_id, final int pos_brand)
	{
		LogUtil.e("pos_brand=" + pos_brand);
		String url = "http://api.example/effectAction_getBrandAndGoodsList.action";
		HttpDatas httpDatas = new HttpDatas(url, true);
		httpDatas.putParam("e_id", list_housespace.getData().getE_id());
		httpDatas.putParam("t_id", t_id);
		httpDatas.putParam("t_angle", t_angle_id);
		httpDatas.putParam("d_id", d_id);
		httpDatas.putParam("space_id", list_housespace.getData().getSpace_id());
		httpDatas.putParam("e_change_id", list_housespace.getData().getE_change_id());
		NetUtils.sendRequest(httpDatas, getActivity(), Constants.LOADING_TXT, new HttpAsyncTask.TaskCallBack()
		{

			@Override
			public void beforeTask()
			{
			}

			@Override
			public int excueHttpResponse(String response)
			{
				try
				{
					effectBrandData = ReflectUtil.copy(EffectBrandData.class, new JSONObject(response));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					return 500;
				}
				
				String str = effectBrandData.getResult();
				return Api.SUCCESS.equals(str) ? 2000 : Integer.parseInt(str);
			}

			@Override
			public void afterTask(int code)
			{
				switch (code)
				{
				case 2000:
					setBrandListData(pos_brand);// 设置品牌数据
					break;

				default:
					MyApplication.showResultToast(code, getActivity());
					break;
				}
			}
		});
	}

	private void setBrandListData(final int pos_brand)
	{
		// Closes the parts list and resets isMoreOpen, so only the brand list is shown.
		listview.setVisibility(View.GONE);
		more_icon.setBackgroundResource(R.drawable.more_closed);
		isMoreOpen = false;
		// Cleared first, so each brand reply shows only its own groups instead of adding to the
		// previous ones.
		fathor_list.clear();
		for (int k = 0; k < effectBrandData.getData().size(); k++)
		{
			Brand_list bb = effectBrandData.getData().get(k);
			fathor_list.add(bb.getGoods_list());
		}
		expandableadapter.setFath(fathor_list);
		expandableadapter.setTrade(effectBrandData.getData());
		expandableadapter.notifyDataSetChanged();// 品牌数据更新
		expandable.setVisibility(View.VISIBLE);
		// The first brand is expanded by default.
		expandable.expandGroup(0);
		// The listener is replaced on every call, so it always targets the latest pos_brand. A
		// child tap resizes and moves the target view to that goods item's own scaled size and
		// position and loads its picture; returning false leaves the event unconsumed.
		expandable.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id)
			{
				Goods_list gg = (Goods_list) expandableadapter.getChild(groupPosition, childPosition);
				ImageView brandImage = list_imageview.get(child_viewpager.getCurrentItem()).get(pos_brand);
				brandImage.setVisibility(View.GONE);
				double bili = the_bili;
				LogUtil.e("bili:" + bili);
				int xx = (int) (Utils.toDouble(gg.getG_width()) * bili);
				int yy = (int) (Utils.toDouble(gg.getG_length()) * bili);
				LogUtil.e("xx:" +xx);
				LogUtil.e("yy:" +yy);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(xx, yy);
				param.leftMargin = (int) (Utils.toDouble(gg.getX_mobile()) * bili);
				param.topMargin = (int) (Utils.toDouble(gg.getY_mobile()) * bili);
				brandImage.setLayoutParams(param);
				Utils.displayImage(gg.getG_img(), brandImage, options);
				LogUtil.e("width:" + brandImage.getWidth());
				LogUtil.e("height:" + brandImage.getHeight());
				brandImage.setVisibility(View.VISIBLE);
				return false;
			}
		});
	}

	@Override
	public void onDestroy()
	{
		LogUtil.e("call onDestroy() methed");
		// Dismisses any image-loading dialogs still showing before the fragment is destroyed.
		for(MyLoadingDialog pdialog:dialogList){
			LogUtil.e("pdialog.isShowing()"+pdialog.isShowing());
			if (null != pdialog && pdialog.isShowing())
				pdialog.dismiss();
		}
		super.onDestroy();
	}
}
