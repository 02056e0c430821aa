/*
 * Checks what the share screen hands to the outside sharing services from three starting points: a
 * designer page, a design plan and a live site's node. Tencent.lastShareForTest returns the bundle
 * of the last QQ or QZone share, so each check reads the fields that share used. Native graphics
 * mode makes the designer screenshot a real PNG whose width can be compared with the laid-out
 * view. WeChat is not installed here, so those buttons only toast.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.SharePlatformActivity;
import com.jalrarix.decoration.utils.Global;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Sharing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

	@Test
	public void designerSharesItsScreenshotAndLink() throws Exception {
		MainActivity main = AppDriver.launchMain(null);
		AppDriver.click(main, R.id.style_picture_page);
		// The grid sits inside a pull-to-refresh wrapper, and items are tapped on the inner grid
		// it returns.
		GridView grid = ((PullToRefreshGridView) main.findViewById(R.id.diy_gridview)).getRefreshableView();
		tap(grid, 0);
		Activity designer = AppDriver.next(main);
		AppDriver.click(designer, R.id.share_layout);
		Activity share = AppDriver.next(designer);
		assertTrue(share instanceof SharePlatformActivity);
		// The share parameters are the kind and the effect id; the same id 51 reappears at the end
		// of the QQ and QZone target links.
		assertEquals("1,51", share.getIntent().getStringExtra("mparams"));
		assertEquals(Arrays.asList("分享", "微信好友", "微信朋友圈", "QQ好友", "QQ空间"), AppDriver.texts(share));
		// The screenshot is written to Global.share_Img_path before the share screen opens, and
		// its width must equal the effect layout's, so it captures that layout at full size.
		File shot = new File(Global.share_Img_path);
		byte[] png = Files.readAllBytes(shot.toPath());
		Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(designer.findViewById(R.id.layout_effect).getWidth(), b.getWidth());

		// Both WeChat targets give the same not-installed toast and share nothing.
		AppDriver.click(share, R.id.share_weixin);
		assertEquals("您还没有安装微信，无法进行分享", AppDriver.toast());
		AppDriver.click(share, R.id.share_pengyouquan);
		assertEquals("您还没有安装微信，无法进行分享", AppDriver.toast());

		// A QQ share uses request type 1, takes its summary from the mdesc extra and sends the
		// local screenshot path as imageUrl; the not-installed toast comes after the bundle is
		// built.
		AppDriver.click(share, R.id.share_qq);
		Bundle qq = Tencent.lastShareForTest();
		assertEquals("qq", qq.getString("share_to"));
		assertEquals(1, qq.getInt("req_type"));
		assertEquals("家装助手", qq.getString("title"));
		assertEquals("家装助手", qq.getString("appName"));
		assertEquals(share.getIntent().getStringExtra("mdesc"), qq.getString("summary"));
		assertEquals("http://wap.decoration.example/show.php?e_id=51", qq.getString("targetUrl"));
		assertEquals(shot.getPath(), qq.getString("imageUrl"));
		assertEquals("分享失败: QQ未安装", AppDriver.toast());

		// QZone sends the image as a list of paths under the same key and carries no app name,
		// unlike the QQ bundle.
		AppDriver.click(share, R.id.share_kongjian);
		Bundle qzone = Tencent.lastShareForTest();
		assertEquals("qzone", qzone.getString("share_to"));
		assertEquals("http://wap.decoration.example/show.php?e_id=51", qzone.getString("targetUrl"));
		assertEquals(Arrays.asList(shot.getPath()), qzone.getStringArrayList("imageUrl"));
		assertNull(qzone.getString("appName"));

		AppDriver.click(share, R.id.back_btn);
		assertTrue(share.isFinishing());
	}

	@Test
	public void planAndLiveSharesLinkTheirPages() throws Exception {
		MainActivity main = AppDriver.launchMain(null);
		GridView designs = (GridView) main.findViewById(R.id.community_gridview);
		tap(designs, 0);
		Activity plan = AppDriver.next(main);
		AppDriver.click(plan, R.id.text_area_id);
		Activity share = AppDriver.next(plan);
		AppDriver.click(share, R.id.share_qq);
		Bundle qq = Tencent.lastShareForTest();
		assertEquals("365装修宝免费设计", qq.getString("title"));
		assertEquals("客厅", qq.getString("summary"));
		assertEquals("http://wap.decoration.example/view_plan.php?e_id=101", qq.getString("targetUrl"));
		assertEquals("http://wap.decoration.example/images/logo.png", qq.getString("imageUrl"));

		AppDriver.click(main, R.id.decoration_live_page);
		GridView live = (GridView) main.findViewById(R.id.live_gridview);
		// The live grid fills only after its request comes back, so the test waits until the
		// adapter has rows.
		AppDriver.waitFor(() -> live.getAdapter().getCount() > 0);
		tap(live, 0);
		Activity site = AppDriver.next(main);
		ViewPager pager = (ViewPager) site.findViewById(R.id.view_page);
		// The share button sits inside the first node fragment's view, taken from the pager's
		// adapter rather than found on the activity.
		View node = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		AppDriver.click(node.findViewById(R.id.layout_share));
		share = AppDriver.next(site);
		AppDriver.click(share, R.id.share_kongjian);
		Bundle qzone = Tencent.lastShareForTest();
		assertEquals("家装助手", qzone.getString("title"));
		assertEquals("http://wap.decoration.example/live_show.php?t_id=401&p_id=301&id=901", qzone.getString("targetUrl"));
		String icon = qzone.getStringArrayList("imageUrl").get(0);
		// The live share image is a PNG saved under a decoration directory with a numeric name,
		// and decoding it proves the file is a real image.
		assertTrue(icon, icon.matches(".*/decoration/\\d+\\.png"));
		assertNotNull(BitmapFactory.decodeByteArray(Files.readAllBytes(new File(icon).toPath()), 0, (int) new File(icon).length()));
	}

	private static void tap(GridView grid, int i) {
		// The row view comes from the adapter, so a tap works even before the grid has laid out
		// its children; position and id are both i.
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		AppDriver.settle();
	}
}
