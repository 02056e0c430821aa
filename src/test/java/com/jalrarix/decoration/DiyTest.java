/*
 * Robolectric tests that drive the DIY tab of MainActivity and the DiyDesignerEffectActivity it
 * opens, through AppDriver clicks, and then check the views, toasts, started activities and the
 * rows that StubServer.store() records. Each test launches MainActivity either logged out (null)
 * or as the user for a phone number, and the @Before method clears the static login and
 * cached-list state first. openDesigner is the common way into the designer. scan fakes a QR
 * camera frame and hands the capture result back by hand. assertPlaced and assertShows check goods
 * placement and images. The shown, row and choose helpers work on the list inside the newest
 * filter dialog. Native graphics mode gives decoded bitmaps real pixels, which assertShows
 * compares.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalrarix.decoration.activity.BaiduTalkWebActivity;
import com.jalrarix.decoration.activity.DiyDesignerEffectActivity;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.MipcaActivityCapture;
import com.jalrarix.decoration.activity.PriceCountWebActivity;
import com.jalrarix.decoration.activity.WantFreeDesignActivity;
import com.jalrarix.decoration.activity.user.LoginActivity;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.model.DiyEffect;
import com.jalrarix.decoration.utils.Global;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The DIY tab and the DIY effect designer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiyTest {

	/**
	 * Static fields in Global and MyApplication keep their values from one test to the next in the
	 * same run. Clearing them makes each test start logged out, with the style and space lists
	 * fetched again rather than reused from an earlier test.
	 */
	@Before
	public void freshProcess() {
		Global.user = null;
		Global.isLogin = false;
		MyApplication.isLogin = false;
		Global.designStyleList = null;
		Global.houseStyleSpaceList = null;
	}

	/**
	 * Paging and filters combine. The first page holds 12 effects, and pulling up brings the count
	 * to 14. After that the grid only allows pulling from the start. The style choice and the
	 * space choice narrow the grid together. Choosing style row 0 resets only the style label, so
	 * the space filter still applies.
	 */
	@Test
	public void diyTabFiltersAndPagesTheGrid() throws Exception {
		MainActivity main = AppDriver.launchMain(null);
		AppDriver.click(main, R.id.style_picture_page);
		PullToRefreshGridView ptr = (PullToRefreshGridView) main.findViewById(R.id.diy_gridview);
		GridView grid = ptr.getRefreshableView();
		assertEquals(12, grid.getAdapter().getCount());
		// Row 0 is built fresh from the adapter, and its texts come out in layout order: the
		// effect name, then the price line.
		assertEquals(Arrays.asList("现代简约客厅", "参考报价: 6.8万"), AppDriver.texts(grid.getAdapter().getView(0, null, grid)));
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());
		// Pulling from the end loads the next page onto the same adapter, so the count grows from
		// 12 to 14 and the new items follow the old ones.
		pullUp(ptr);
		assertEquals(14, grid.getAdapter().getCount());
		assertEquals("现代简约次卧", name(grid, 13));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());

		AppDriver.click(main, R.id.layout_fengge);
		// The style picker is a dialog, not part of the activity layout, so its list has to be
		// found through the shown dialogs and not through main.findViewById.
		ListView styles = (ListView) shown(R.id.structure_listview);
		assertEquals("全部", row(styles, 0));
		assertEquals("欧式", row(styles, 2));
		choose(styles, 2);
		// Picking a row closes the dialog. It also writes the row's text into the filter label and
		// reloads the grid with that style.
		assertFalse(styles.isShown());
		assertEquals("欧式", ((TextView) main.findViewById(R.id.fengge_tv)).getText().toString());
		assertEquals(Arrays.asList("欧式奢华客厅", "欧式餐厅", "欧式卧室"), names(grid));

		AppDriver.click(main, R.id.layout_space);
		ListView spaces = (ListView) shown(R.id.listview);
		assertEquals(Arrays.asList("全部", "客厅", "卧室", "餐厅"), Arrays.asList(row(spaces, 0), row(spaces, 1), row(spaces, 2), row(spaces, 3)));
		choose(spaces, 2);
		assertEquals("卧室", ((TextView) main.findViewById(R.id.space_tv)).getText().toString());
		assertEquals(Arrays.asList("欧式卧室"), names(grid));
		// While at least one effect matches, the empty-data text is not on screen. The next step
		// makes it appear.
		assertFalse(AppDriver.texts(main).contains("暂无数据"));
		AppDriver.click(main, R.id.layout_fengge);
		// Style row 5 together with the bedroom space matches no effect, so the adapter is empty
		// and the empty-data text is shown.
		choose((ListView) shown(R.id.structure_listview), 5);
		assertEquals(0, grid.getAdapter().getCount());
		assertTrue(AppDriver.texts(main).contains("暂无数据"));

		AppDriver.click(main, R.id.layout_fengge);
		// Row 0 clears the style filter and puts back the default label. The bedroom filter stays,
		// so five bedroom effects remain, across both pages.
		choose((ListView) shown(R.id.structure_listview), 0);
		assertEquals("设计风格", ((TextView) main.findViewById(R.id.fengge_tv)).getText().toString());
		assertEquals(Arrays.asList("中式雅致卧室", "田园风卧室", "现代简约卧室", "欧式卧室", "现代简约次卧"), names(grid));

		// Position 1 of the filtered grid is the effect with e_id 54, and that id is passed to the
		// designer as a string extra.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity designer = AppDriver.next(main);
		assertTrue(designer instanceof DiyDesignerEffectActivity);
		assertEquals("54", designer.getIntent().getStringExtra("e_id"));
	}

	/**
	 * The designer lays goods out on an effect layer in units of a 1080-pixel-high screen and
	 * scales them by bili. It also swaps goods through the part and brand lists, deletes and
	 * restores them, toggles full view, and opens its linked pages. An unknown e_id closes it with
	 * a toast.
	 */
	@Test
	public void designerPlacesSwapsDeletesAndRestoresGoods() throws Exception {
		DiyDesignerEffectActivity d = openDesigner(AppDriver.launchMain(null), 2);
		assertEquals("53", d.getIntent().getStringExtra("e_id"));
		RelativeLayout effect = (RelativeLayout) d.findViewById(R.id.layout_effect);
		// bili scales 1080-high coordinates to this screen. For example, with a height of 800,
		// bili is about 0.7407, so a width of 400 becomes (int) 296.3 = 296.
		double bili = d.getResources().getDisplayMetrics().heightPixels / 1080.0;
		// Children 0 and 1 are the goods images. Child 2 only becomes visible once a goods has
		// been tapped, and clicking it deletes that goods.
		assertEquals(4, effect.getChildCount());
		assertPlaced(effect.getChildAt(0), bili, 400, 800, 1400, 200);
		assertShows(effect.getChildAt(0), "c5");
		assertPlaced(effect.getChildAt(1), bili, 900, 450, 500, 500);
		assertShows(effect.getChildAt(1), "c4");

		AppDriver.click(d, R.id.more_id);
		ListView parts = (ListView) d.findViewById(R.id.partlist);
		assertEquals(Arrays.asList("衣柜", "床"), AppDriver.texts(parts));
		// Choosing part row 1 hides the part list and replaces it with that part's brand list.
		parts.performItemClick(parts.getChildAt(1), 1, 1);
		AppDriver.settle();
		ExpandableListView brands = (ExpandableListView) d.findViewById(R.id.expandableListView);
		assertEquals(View.VISIBLE, brands.getVisibility());
		assertEquals(View.GONE, parts.getVisibility());
		assertEquals(Arrays.asList("全友家私", "林氏木业"), AppDriver.texts(brands));
		brands.expandGroup(1);
		AppDriver.settle();
		// The position is a flat position. Group 0 stays collapsed at 0, group 1 sits at 1 and is
		// expanded, and its children take 2 and 3. So 3 is the second goods of the second brand.
		// That goods replaces child 1 with image c5 at its own size and place.
		brands.performItemClick(null, 3, 0);
		AppDriver.settle();
		assertPlaced(effect.getChildAt(1), bili, 880, 460, 510, 495);
		assertShows(effect.getChildAt(1), "c5");

		// Tapping goods 0 selects it. This shows the delete control (child 2) and reloads the
		// brand list for that goods' part.
		AppDriver.click(effect.getChildAt(0));
		assertEquals(View.VISIBLE, effect.getChildAt(2).getVisibility());
		assertEquals(Arrays.asList("顾家家居", "林氏木业"), AppDriver.texts(brands));
		AppDriver.click(effect.getChildAt(2));
		// A deleted goods is made INVISIBLE rather than removed, so the child indices used below
		// keep pointing at the same views.
		assertEquals(View.INVISIBLE, effect.getChildAt(0).getVisibility());
		assertEquals(View.GONE, effect.getChildAt(2).getVisibility());

		// Restore brings back the deleted goods and also undoes the swap: child 1 returns to image
		// c4 at its first placement.
		AppDriver.click(d, R.id.huifu_layout);
		assertEquals(View.VISIBLE, effect.getChildAt(0).getVisibility());
		assertPlaced(effect.getChildAt(1), bili, 900, 450, 500, 500);
		assertShows(effect.getChildAt(1), "c4");

		// The first click enters full view and hides the menu and the appointment icon. The second
		// click shows the menu again.
		AppDriver.click(d, R.id.max_min_img_layout);
		assertEquals(View.GONE, d.findViewById(R.id.menu_btn_layout).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.appoint_icon).getVisibility());
		AppDriver.click(d, R.id.max_min_img_layout);
		assertEquals(View.VISIBLE, d.findViewById(R.id.menu_btn_layout).getVisibility());

		AppDriver.click(d, R.id.price_count_layout);
		Activity price = AppDriver.next(d);
		assertTrue(price instanceof PriceCountWebActivity);
		// The price page is loaded with the current effect's id (53) as its id parameter.
		assertEquals("http://wap.decor-app.example/sum.php?app=1&id=53",
				shadowOf((WebView) price.findViewById(R.id.webView)).getLastLoadedUrl());
		AppDriver.click(d, R.id.zixun_layout);
		assertTrue(AppDriver.next(d) instanceof BaiduTalkWebActivity);
		AppDriver.click(d, R.id.appoint_icon);
		assertTrue(AppDriver.next(d) instanceof WantFreeDesignActivity);
		AppDriver.click(d, R.id.img_back_layout);
		assertTrue(d.isFinishing());

		// An effect id that the server does not know makes the designer show a not-found toast and
		// finish itself.
		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), DiyDesignerEffectActivity.class).putExtra("e_id", "999");
		Activity gone = AppDriver.start(DiyDesignerEffectActivity.class, unknown);
		assertEquals("该效果图不存在！", AppDriver.toast());
		assertTrue(gone.isFinishing());
	}

	/**
	 * Collecting is a toggle per user: collect, uncollect (which removes the row), then collect
	 * again leaves exactly one row. Downloading uploads the saved picture and records it. A second
	 * user's collect adds its own row and leaves the first user's row as it was. rows() selects by
	 * _u_id and e_id.
	 */
	@Test
	public void collectAndDownloadAsTheLoggedInUser() throws Exception {
		DiyDesignerEffectActivity d = openDesigner(AppDriver.launchMain("13800138000"), 1);
		AppDriver.click(d, R.id.shoucang_layout);
		assertEquals("收藏成功", AppDriver.toast());
		AppDriver.click(d, R.id.shoucang_layout);
		assertEquals("已取消收藏", AppDriver.toast());
		assertEquals(0, rows("collects", "1", "52").size());
		AppDriver.click(d, R.id.shoucang_layout);
		assertEquals(1, rows("collects", "1", "52").size());

		AppDriver.click(d, R.id.xiazai_layout);
		// The download finishes later than the click, so the test polls until the success toast
		// appears rather than asserting right away.
		AppDriver.waitFor(() -> "下载成功".equals(AppDriver.toast()));
		List<Map<String, Object>> down = rows("downloads", "1", "52");
		assertEquals(1, down.size());
		String img = String.valueOf(down.get(0).get("img_url"));
		assertTrue(img, img.matches("http://.*/upload/u\\d+\\.png"));
		File shot = new File(android.os.Environment.getExternalStorageDirectory(), "decoration/" + d.tempFileName);
		// The uploaded bytes are kept in "_uploads" under the file name, which is the part of
		// img_url after the last '/' (for example u123.png). They must equal the file the designer
		// wrote under external storage.
		byte[] kept = (byte[]) ((Map<String, Object>) StubServer.store().get("_uploads")).get(img.substring(img.lastIndexOf('/') + 1));
		assertArrayEquals(Files.readAllBytes(shot.toPath()), kept);

		d = openDesigner(AppDriver.launchMain("13900139000"), 1);
		AppDriver.click(d, R.id.shoucang_layout);
		assertEquals("收藏成功", AppDriver.toast());
		assertEquals(1, rows("collects", "2", "52").size());
		assertEquals(1, rows("collects", "1", "52").size());
	}

	/**
	 * Logged out, both collect and download open LoginActivity instead of acting.
	 */
	@Test
	public void collectAndDownloadLoggedOutOpenLogin() throws Exception {
		DiyDesignerEffectActivity d = openDesigner(AppDriver.launchMain(null), 0);
		AppDriver.click(d, R.id.shoucang_layout);
		assertTrue(AppDriver.next(d) instanceof LoginActivity);
		AppDriver.click(d, R.id.xiazai_layout);
		assertTrue(AppDriver.next(d) instanceof LoginActivity);
	}

	/**
	 * Cell 0's second goods starts as image c2. A code of the form goods number, newline, goods
	 * type swaps it for the matching goods (c7). A goods type that the effect cannot show gets its
	 * own toast. A bare number, or the two fields joined by a space instead of a newline, gives
	 * the not-found toast.
	 */
	@Test
	public void scannedCodeReplacesGoods() throws Exception {
		DiyDesignerEffectActivity d = openDesigner(AppDriver.launchMain(null), 0);
		RelativeLayout effect = (RelativeLayout) d.findViewById(R.id.layout_effect);
		assertShows(effect.getChildAt(1), "c2");
		scan(d, "商品编号：F1004\n商品类型：32");
		assertShows(effect.getChildAt(1), "c7");

		scan(d, "商品编号：F1007\n商品类型：34");
		assertEquals("该图片不支持在效果图展示", AppDriver.toast());
		scan(d, "F1004");
		assertEquals("该商品不存在！", AppDriver.toast());
		scan(d, "商品编号：F1004 商品类型：32");
		assertEquals("该商品不存在！", AppDriver.toast());
	}

	/**
	 * Runs one scan from end to end. It opens the capture activity, takes its private camera by
	 * reflection, and feeds it one preview frame that holds the code as a QR image. It then
	 * returns the capture's result to the designer as the answer to the original request.
	 */
	private static void scan(Activity designer, String code) throws Exception {
		AppDriver.click(designer, R.id.saomiao_layout);
		// peek reads the request intent without removing it from the started-activity queue. This
		// same intent is needed for receiveResult later so the result matches the request.
		Intent request = shadowOf(designer).peekNextStartedActivityForResult().intent;
		MipcaActivityCapture capture = (MipcaActivityCapture) AppDriver.next(designer);
		Field f = MipcaActivityCapture.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(capture);
		Camera.Parameters p = camera.getParameters();
		// The preview size equals the QR size, so each QR pixel falls on exactly one luma byte of
		// the frame.
		int w = 240, h = 240;
		p.setPreviewSize(w, h);
		camera.setParameters(p);
		// The code text has non-ASCII characters, so it is encoded as UTF-8 to keep the decoded
		// text equal to the input.
		java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.EncodeHintType.class);
		hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, w, h, hints);
		// This is a YUV 4:2:0 frame: w*h luma bytes followed by w*h/2 chroma bytes. 240*240 gives
		// 57600 + 28800 = 86400 bytes.
		byte[] frame = new byte[w * h * 3 / 2];
		// 128 is neutral chroma. Only the luma plane, the first w*h bytes, is overwritten below.
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// A set matrix bit is a dark module, so it gets luma 0. Unset bits are white
				// (255). Rows are laid out y * w.
				frame[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// A successful decode makes the capture activity set its result and finish. If it is not
		// finishing, the frame was not read.
		assertTrue(capture.isFinishing());
		// Robolectric does not deliver results between activities, so the capture's result code
		// and intent are passed to the designer by hand, together with the request they answer.
		shadowOf(designer).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		AppDriver.settle();
	}

	/**
	 * Switches main to the DIY tab, taps the given grid cell of the first page, and returns the
	 * designer that the tap started. In these tests, cell 1 opens effect 52 and cell 2 opens
	 * effect 53.
	 */
	private static DiyDesignerEffectActivity openDesigner(MainActivity main, int cell) {
		AppDriver.click(main, R.id.style_picture_page);
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.diy_gridview)).getRefreshableView();
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		return (DiyDesignerEffectActivity) AppDriver.next(main);
	}

	/**
	 * Expected values are given in 1080-high units and truncated with (int) after scaling. For
	 * example, 900 * 0.7407 = 666.6 gives 666. The order is width, height, left margin, top
	 * margin.
	 */
	private static void assertPlaced(View v, double bili, int w, int h, int x, int y) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
		assertEquals((int) (w * bili), lp.width);
		assertEquals((int) (h * bili), lp.height);
		assertEquals((int) (x * bili), lp.leftMargin);
		assertEquals((int) (y * bili), lp.topMargin);
	}

	/**
	 * Reads a collection from the shared server store. A collection that was never written is null
	 * and yields an empty list. Ids are compared through String.valueOf, so numeric and string ids
	 * both match "1".
	 */
	private static List<Map<String, Object>> rows(String coll, String uid, String eid) {
		List<Map<String, Object>> out = new ArrayList<>();
		Object l = StubServer.store().get(coll);
		if (l != null) {
			for (Map<String, Object> m : (List<Map<String, Object>>) l) {
				if (uid.equals(String.valueOf(m.get("_u_id"))) && eid.equals(String.valueOf(m.get("e_id")))) {
					out.add(m);
				}
			}
		}
		return out;
	}

	/** The goods view shows the served placeholder image of that name (each a solid colour of its own). */
	private static void assertShows(View v, String image) throws Exception {
		// Only the centre pixels are compared, so any scaling of the shown bitmap does not matter.
		// The file path is relative to the working directory.
		byte[] png = Files.readAllBytes(new File("stubs/server/data/" + image + ".png").toPath());
		Bitmap want = BitmapFactory.decodeByteArray(png, 0, png.length);
		Bitmap shown = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
		assertEquals(want.getPixel(want.getWidth() / 2, want.getHeight() / 2), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	private static void pullUp(PullToRefreshGridView ptr) throws Exception {
		// false pulls from the end, which loads the next page.
		StoreTest.pull(ptr, false);
	}

	private static String name(GridView grid, int i) {
		return ((DiyEffect) grid.getAdapter().getItem(i)).getE_name();
	}

	private static List<String> names(GridView grid) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(name(grid, i));
		}
		return out;
	}

	/**
	 * Searches the shown dialogs from newest to oldest and returns the view from the newest one
	 * still showing that contains the id. Returns null when none does.
	 */
	private static View shown(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
				return dialogs.get(i).findViewById(id);
			}
		}
		return null;
	}

	private static String row(ListView list, int i) {
		// Builds the row with getView, so it works even when the dialog list has not laid the row
		// out yet, and returns that row's first text.
		return AppDriver.texts(list.getAdapter().getView(i, null, list)).get(0);
	}

	private static void choose(ListView list, int i) {
		// A fresh row view is passed because dialog rows may not be laid out. settle then lets the
		// selection's posted work and reload finish.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		AppDriver.settle();
	}
}
