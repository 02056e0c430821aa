package com.jalrarix.decoration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.MipcaActivityCapture;
import com.jalrarix.decoration.activity.PictureChooseActivity;
import com.jalrarix.decoration.activity.StartActivity;
import com.jalrarix.decoration.activity.HyAppBrowser;
import com.jalrarix.decoration.activity.housestyle.IndexHouseStyleCommitActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.activity.user.MyMessageActivity;
import com.jalrarix.decoration.fragment.SelfFragment;
import com.jalrarix.decoration.utils.Global;
import com.jalrarix.decoration.model.Simage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class TmpScreensHelperCheck {

	@Test
	public void selfTab() throws Exception {
		MainActivity main = AppDriver.start(MainActivity.class, new Intent());
		main.setChioceItem(4);
		AppDriver.settle();
		SelfFragment f = null;
		for (Object o : main.getSupportFragmentManager().getFragments()) if (o instanceof SelfFragment) f = (SelfFragment) o;
		View v = f.getView();
		System.out.println("TEXTS1 " + AppDriver.texts(v));
		assertEquals(View.VISIBLE, v.findViewById(R.id.unlogin_layout).getVisibility());
		GridView grid = (GridView) v.findViewById(R.id.mine_gridview);
		assertEquals(6, grid.getAdapter().getCount());
		grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
		Intent li = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), li.getComponent().getClassName());
		LoginActivity login = AppDriver.start(LoginActivity.class, li);
		((EditText) login.findViewById(R.id.login_phone)).setText("13800138000");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		AppDriver.click(login, R.id.btn_user_login);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		shadowOf(main).receiveResult(li, Activity.RESULT_OK, null);
		AppDriver.settle();
		System.out.println("TEXTS2 " + AppDriver.texts(v));
		assertEquals(View.VISIBLE, v.findViewById(R.id.user_layout).getVisibility());
		Intent mi = shadowOf(main).getNextStartedActivity();
		assertEquals(MyMessageActivity.class.getName(), mi.getComponent().getClassName());
		// badge
		View cell0 = grid.getAdapter().getView(0, null, grid);
		System.out.println("BADGE " + ((TextView) cell0.findViewById(R.id.msg_count)).getText() + " vis=" + cell0.findViewById(R.id.msg_count).getVisibility());
		shadowOf(main).receiveResult(mi, MyMessageActivity.RESULT_CODE, null);
		AppDriver.settle();
	}

	@Test
	public void pictureChoose() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		for (int i = 0; i < 3; i++) new FileOutputStream(new File(dir, "IMG_" + i + ".jpg")).close();
		File dir2 = new File(Environment.getExternalStorageDirectory(), "Pictures");
		dir2.mkdirs();
		new FileOutputStream(new File(dir2, "a.png")).close();
		Global.SelectedImage = new ArrayList<Simage>();
		Intent it = new Intent(RuntimeEnvironment.getApplication(), PictureChooseActivity.class).putExtra("maxNum", 2).putExtra("choosedNum", 0);
		PictureChooseActivity a = AppDriver.start(PictureChooseActivity.class, it);
		System.out.println("PC TEXTS " + AppDriver.texts(a));
		GridView g = (GridView) a.findViewById(R.id.id_gridView);
		assertEquals(3, g.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View cell = g.getAdapter().getView(i, null, g);
			cell.findViewById(R.id.id_item_image).performClick();
		}
		System.out.println("PC TEXTS2 " + AppDriver.texts(a) + " toast=" + AppDriver.toast());
		AppDriver.click(a, R.id.text_area_id);
		assertEquals(2, Global.SelectedImage.size());
		assertTrue(Global.IS_PIC_CROP);
		System.out.println("PICKED " + Global.SelectedImage.get(0).getImagepath());
	}

	@Test
	public void capture() throws Exception {
		Activity a = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		Camera.Parameters p = Camera.open().getParameters();
		BitMatrix m = new QRCodeWriter().encode("商品编码：F100\n类型：T200", BarcodeFormat.QR_CODE, 300, 300,
				java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
		int w = 640, h = 480;
		byte[] frame = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) {
			int mx = x - 170, my = y - 90;
			boolean black = mx >= 0 && my >= 0 && mx < 300 && my < 300 && m.get(mx, my);
			frame[y * w + x] = (byte) (black ? 0 : 255);
		}
		ShadowCamera sc = shadowOf(Camera.open());
		// the activity's camera is the last opened before ours: feed through reflection
		java.lang.reflect.Field fc = MipcaActivityCapture.class.getDeclaredField("camera");
		fc.setAccessible(true);
		Camera cam = (Camera) fc.get(a);
		shadowOf(cam).invokePreviewCallback(new byte[w * h * 3 / 2]);
		assertFalse(a.isFinishing());
		shadowOf(cam).invokePreviewCallback(frame);
		assertTrue(a.isFinishing());
		System.out.println("SCAN " + shadowOf(a).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void deepLinksAndPush() throws Exception {
		AppDriver.server();
		Activity ad = AppDriver.start(com.jalrarix.decoration.activity.store.StoreAdWebActivity.class,
				new Intent().putExtra("w_url", "decoration://IndexHouseStyleCommit?type=1"));
		Intent view = shadowOf(ad).getNextStartedActivity();
		android.content.pm.ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		System.out.println("RESOLVE1 " + (ri == null ? null : ri.activityInfo.name));
		Intent v2 = new Intent(Intent.ACTION_VIEW, Uri.parse("decoration://HyAppBrowser?cc_title=x&cc_url=http://wap.decoration.example/mfsj/index.html"));
		ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(v2, 0);
		System.out.println("RESOLVE2 " + (ri == null ? null : ri.activityInfo.name));
		Intent push = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, "{\"schedule_id\":\"9\",\"schedule_status\":\"3\"}")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		AppDriver.settle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("PUSH " + started + " src=" + started.getIntExtra("source", -1) + " " + started.getStringExtra("schedule_id"));
		Activity wx = Robolectric.buildActivity(com.jalrarix.decoration.wxapi.WXEntryActivity.class).setup().get();
		System.out.println("WX finishing=" + wx.isFinishing());
		Activity s = AppDriver.start(com.jalrarix.decoration.activity.SupervisorReportDetailActivity.class, new Intent().putExtra("s_id", "31"));
		System.out.println("SRD " + shadowOf((android.webkit.WebView) s.findViewById(R.id.webView)).getLastLoadedUrl() + AppDriver.texts(s));
		Activity b = AppDriver.start(com.jalrarix.decoration.activity.BaiduTalkWebActivity.class, new Intent());
		System.out.println("BT " + shadowOf((android.webkit.WebView) b.findViewById(R.id.webView)).getLastLoadedUrl() + AppDriver.texts(b));
		Activity d = AppDriver.start(com.jalrarix.decoration.activity.user.DesignerPmDetailActivity.class, new Intent().putExtra("id", "3").putExtra("name", "张设计"));
		System.out.println("DP " + AppDriver.texts(d));
	}
}
