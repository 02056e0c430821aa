/*
 * Lets the user share one item to WeChat friends, WeChat Moments, QQ or Qzone. The caller passes a
 * description in the "mdesc" extra and a comma-separated "mparams" extra. The first field of
 * mparams picks the page kind (1, 2 or 3), and the later fields are ids appended to that page's
 * web address. Each share button builds a message from these two strings plus an image: WeChat
 * goes through IWXAPI.sendReq, while QQ and Qzone go through the static Tencent instance with a
 * BaseUIListener. Global.share_Img_path is shared state: the QQ and Qzone type-2 paths write it,
 * every path reads it, and onDestroy clears it.
 */
package com.jalrarix.decoration.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.listener.BaseUIListener;
import com.jalrarix.decoration.utils.Constants;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.utils.LogUtil;
import com.jalrarix.decoration.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SharePlatformActivity extends BaseActivity implements
		OnClickListener {
	
	private ImageView back_btn;
	private TextView  text_title_id;
	
	/**
	 * Sent as "req_type" by the Qzone share; nothing in this class changes it from 1.
	 */
	private int  shareType = 1;
	private String  mdesc = "";
	private String  mparams = "";
	
	
	/**
	 * Static, so each new instance replaces it in onCreate, and onActivityResult forwards results
	 * to whichever instance was created last.
	 */
	public static Tencent mTencent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_platform);
		// Created before any button can be tapped, so the QQ and Qzone handlers and
		// onActivityResult find it set.
		mTencent = Tencent.createInstance(Constants.QQ_APP_ID, this);
		// Both extras are read once here; every share method splits mparams again on each click.
		mdesc = getIntent().getStringExtra("mdesc");
		mparams = getIntent().getStringExtra("mparams");
		
		findViewById(R.id.share_weixin).setOnClickListener(this);
		findViewById(R.id.share_pengyouquan).setOnClickListener(this);
		findViewById(R.id.share_qq).setOnClickListener(this);
		findViewById(R.id.share_kongjian).setOnClickListener(this);
		text_title_id = (TextView) findViewById(R.id.text_title_id);
		text_title_id.setText("分享");
		back_btn = (ImageView) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When another screen has set this flag, it is reset first so later visits are not closed
		// too, and then this screen closes as soon as it comes back to the front.
		if (Global.SHARE_FINISH) {
			Global.SHARE_FINISH = false;
			finish();
		}
	}
	
	/**
	 * A flag of 0 sends to a chat session with a title chosen by page type; any other value sends
	 * to Moments, using mdesc as both title and description.
	 */
	private void shareFriends(int flag) {
		LogUtil.e(mdesc);
		LogUtil.e(mparams);
		IWXAPI api = WXAPIFactory.createWXAPI(context,
				Constants.WX_APP_ID, false);
		// The app id is registered before the install check and before sendReq.
		api.registerApp(Constants.WX_APP_ID);
		if (!isWXAppInstalledAndSupported(api)) {
			Toast.makeText(context,
					"您还没有安装微信，无法进行分享", Toast.LENGTH_SHORT)
					.show();
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "";
			// For example, "2,10,20,30" splits into ["2","10","20","30"] and gives the live-show
			// address with t_id=10, p_id=20 and id=30. If the first field is anything other than
			// 1, 2 or 3, the address stays empty.
			String[] paramArr = mparams.split(",");
			//分享网页
			if ("1".equals(paramArr[0])) {
				LogUtil.e("http://wap.decoration.example/show.php?e_id=" + paramArr[1]);
				webpage.webpageUrl = "http://wap.decoration.example/show.php?e_id="+ paramArr[1];
			} else if ("2".equals(paramArr[0])) {
				LogUtil.e("http://wap.decoration.example/live_show.php?t_id="+ paramArr[1] + "&p_id="+ paramArr[2] + "&id=" + paramArr[3]);
				webpage.webpageUrl = "http://wap.decoration.example/live_show.php?t_id="+ paramArr[1] + "&p_id="+ paramArr[2] + "&id=" + paramArr[3];
			} else if ("3".equals(paramArr[0])) {
				LogUtil.e("http://wap.decoration.example/view_plan.php?e_id="+ paramArr[1]);
				webpage.webpageUrl = "http://wap.decoration.example/view_plan.php?e_id="+ paramArr[1];
			}

			WXMediaMessage msg = new WXMediaMessage(webpage);
			// 0发送给朋友，1发送到朋友圈
			if (flag == 0) {				
				// Type 3 gets its own fixed title; the other types use the app name.
				if ("3".equals(paramArr[0])) {
					msg.title = "365装修宝免费设计";
					msg.description = mdesc;					
				} else {
					msg.title = Constants.APP_NAME;
					msg.description = mdesc;
				}
			} else {
				msg.title = mdesc;
				msg.description = mdesc;
			}
			try {
				// The launcher icon is the default thumbnail, and it is replaced when an earlier
				// QQ or Qzone type-2 share in this activity has recorded a saved image path.
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				if (!Utils.isEmpty(Global.share_Img_path)) {
					bmp = BitmapFactory.decodeFile(Global.share_Img_path);
				}
				// The thumbnail is scaled to 150x150 with filtering. The source bitmap is recycled
				// afterwards because only the scaled copy is attached.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.setThumbImage(thumbBmp);
			} catch (Exception e) {
				e.printStackTrace();
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;		
		case R.id.share_weixin:
			shareFriends(0);
			break;
		case R.id.share_pengyouquan:
			shareFriends(1);
			break;
		case R.id.share_qq:
			shareToQQ();
			break;
		case R.id.share_kongjian:
			shareToQzone();
			break;
		default:
			break;
		}
	}
	/**
	 * 分享到QQ空间
	 */
	private void shareToQzone() {
	    // Builds the target address from mparams in the same way as shareFriends. For type 2, it
	    // also writes the launcher icon as a PNG with a time-stamped name into a "decoration"
	    // folder on external storage. That path is stored in Global.share_Img_path and used as the
	    // image for this share and for later ones until onDestroy.
	    String t_url = "";
	    String[] paramArr = mparams.split(",");
		if ("1".equals(paramArr[0])) {
			LogUtil.e("http://wap.decoration.example/show.php?e_id=" + paramArr[1]);
			t_url = "http://wap.decoration.example/show.php?e_id="+ paramArr[1];
		} else if ("2".equals(paramArr[0])) {
			String imagePath = Environment.getExternalStorageDirectory()
					+ File.separator + "decoration" + File.separator;
			File file = new File(imagePath);
			// Creates the folder, including any missing parents, so the file write below has a
			// directory to go into.
			if (!file.exists()) {
				file.mkdirs();
			}
			String tempFileName = System.currentTimeMillis()+".png";

			Bitmap bitmap  = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			saveMyBitmap(imagePath + tempFileName, bitmap);
			Global.share_Img_path = imagePath + tempFileName;
			LogUtil.e("http://wap.decoration.example/live_show.php?t_id="+ paramArr[1] + "&p_id="+ paramArr[2] + "&id=" + paramArr[3]);
			t_url = "http://wap.decoration.example/live_show.php?t_id="+ paramArr[1] + "&p_id="+ paramArr[2] + "&id=" + paramArr[3];
		} else if ("3".equals(paramArr[0])) {
			LogUtil.e("http://wap.decoration.example/view_plan.php?e_id="+ paramArr[1]);
			t_url = "http://wap.decoration.example/view_plan.php?e_id="+ paramArr[1];
		}
		// Falls back to the logo URL constant when no local image path has been recorded.
		String img_url = Constants.QQ_SHARE_LOGO_URL;
		if (!Utils.isEmpty(Global.share_Img_path)) {
			img_url = Global.share_Img_path;
		} 
		LogUtil.e("img_url="+img_url);
		String msgTitle = Constants.APP_NAME;
		// Type 3 gets the same fixed title as in the WeChat path; the other types use the app
		// name.
		if ("3".equals(paramArr[0])) {
			msgTitle = "365装修宝免费设计";
		}
		final Bundle bundle = new Bundle();
		// The request type comes from the shareType field.
		bundle.putInt("req_type", shareType);
		bundle.putString("title", msgTitle);
		bundle.putString("summary", mdesc);
		bundle.putString("targetUrl", t_url);
		bundle.putString("imageUrl", img_url);
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(img_url);
		bundle.putStringArrayList("imageUrl", imageUrls);
		mTencent.shareToQzone(this, bundle,
				new BaseUIListener(this));
	}
	/**
	 * 分享到QQ
	 */
	private void shareToQQ() {
		// Mirrors shareToQzone: it builds the same target address, title and image, and for type 2
		// it saves the icon file and records its path. It differs in sending a fixed request type
		// of 1 and an app name, and in passing the image only as a single string.
		String t_url = "";
	    String[] paramArr = mparams.split(",");
		if ("1".equals(paramArr[0])) {
			LogUtil.e("http://wap.decoration.example/show.php?e_id=" + paramArr[1]);
			t_url = "http://wap.decoration.example/show.php?e_id="+ paramArr[1];
		} else if ("2".equals(paramArr[0])) {
			String imagePath = Environment.getExternalStorageDirectory()
					+ File.separator + "decoration" + File.separator;
			File file = new File(imagePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			String tempFileName = System.currentTimeMillis()+".png";

			Bitmap bitmap  = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			saveMyBitmap(imagePath + tempFileName, bitmap);
			Global.share_Img_path = imagePath + tempFileName;
			
			LogUtil.e("http://wap.decoration.example/live_show.php?t_id="+ paramArr[1] + "&p_id="+ paramArr[2] + "&id=" + paramArr[3]);
			t_url = "http://wap.decoration.example/live_show.php?t_id="+ paramArr[1] + "&p_id="+ paramArr[2] + "&id=" + paramArr[3];
		} else if ("3".equals(paramArr[0])) {
			LogUtil.e("http://wap.decoration.example/view_plan.php?e_id="+ paramArr[1]);
			t_url = "http://wap.decoration.example/view_plan.php?e_id="+ paramArr[1];
		}
		String img_url = Constants.QQ_SHARE_LOGO_URL;
		if (!Utils.isEmpty(Global.share_Img_path)) {
			img_url = Global.share_Img_path;
		} 
		String msgTitle = Constants.APP_NAME;
		if ("3".equals(paramArr[0])) {
			msgTitle = "365装修宝免费设计";
		}
		final Bundle bundle = new Bundle();
		bundle.putInt("req_type", 1);
		bundle.putString("title", msgTitle);
		bundle.putString("summary", mdesc);
		bundle.putString("targetUrl", t_url);
		bundle.putString("imageUrl", img_url);
		bundle.putString("appName", Constants.APP_NAME );    
		mTencent.shareToQQ(this, bundle,
				new BaseUIListener(this));
	}
	
	
	/**
	 * Sharing to WeChat is allowed only when the client is installed and also reports support for
	 * the API.
	 */
	private boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
		return msgApi.isWXAppInstalled()
				&& msgApi.isWXAppSupportAPI();
	}
	@Override
	protected void onDestroy() {
		// Clearing the path makes the next share screen start again from the launcher icon or the
		// logo URL.
		Global.share_Img_path = "";
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are handed on to the Tencent instance so that the listener passed to shareToQQ
		// or shareToQzone receives the outcome.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * 保存分享图标
	 * 
	 * @param b
	 */
	public void saveMyBitmap(String pathName, Bitmap b) {
		// Creates the file, then writes the bitmap as PNG at quality 100 and closes the stream. A
		// missing file or an I/O error is only printed, so callers record the path whether or not
		// the write succeeded.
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
	
}
