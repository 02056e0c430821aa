/*
 * Robolectric tests walk a logged-in user through the wallet, withdrawal and bank-card screens and
 * check what they show against records read straight from StubServer's in-memory store. Each test
 * opens the wallet from the main screen's grid and follows each new activity with AppDriver.next.
 * It then reads the store again after each action, so the screen and the server state are compared
 * at every step. The helpers find ViewPager tab fragments by tag, fill in and confirm the latest
 * dialog, and tap only views that are clickable, as a user would.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.model.WalletBill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Wallet, withdrawals and bank cards. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Test
	public void withdrawalToTheDefaultCardLowersBalanceAndAddsABill() throws Exception {
		// The store records read below use uid "1", which is the account this phone number logs
		// into.
		Activity wallet = openWallet("13800138000");
		Map<String, Object> me = user("1");
		String balance = (String) me.get("_balance");
		assertEquals(Arrays.asList("我的钱包", "总余额(元)", balance, "昨日收益：", "12.50", "前日收益：", "8.00"),
				AppDriver.texts(wallet).subList(0, 7));
		PullToRefreshListView bills = (PullToRefreshListView) wallet.findViewById(R.id.listview);
		int total = mine("bills", "1").size();
		// The bill list shows pages of 12 rows. Pulling up adds the next page, capped by how many
		// bills the store holds, and pulling down reloads only the first page.
		assertEquals(12, rows(bills));
		pull(bills, true);
		assertEquals(Math.min(24, total), rows(bills));
		pull(bills, false);
		assertEquals(12, rows(bills));

		AppDriver.click(wallet, R.id.layout_recommend);
		Activity records = AppDriver.next(wallet);
		PullToRefreshListView shares = (PullToRefreshListView) records.findViewById(R.id.record_listview);
		assertEquals(12, rows(shares));
		assertTrue(AppDriver.texts(records).contains("分享效果图给微信好友"));
		pull(shares, true);
		// The share list also starts at 12 rows, and loading more adds exactly one, so the store
		// holds 13 share records for this user.
		assertEquals(13, rows(shares));

		AppDriver.click(wallet, R.id.layout_withdrawals);
		Activity get = AppDriver.next(wallet);
		List<String> texts = AppDriver.texts(get);
		assertEquals(Arrays.asList("提现", "提现说明", "银行卡提现", "支付宝提现", "微信提现"), texts.subList(0, 5));
		View bank = tab(get, 0);
		Map<String, Object> def = defaultCard("1");
		assertEquals(Arrays.asList(def.get("c_bankName"), "尾号" + def.get("c_afterfour")), AppDriver.texts(bank).subList(0, 2));
		EditText amount = (EditText) bank.findViewById(R.id.et_getmoney_count);
		assertEquals("本次最多可转出" + balance + "元", amount.getHint().toString());
		View submit = bank.findViewById(R.id.tv_submit);
		// With the amount field empty, submit stays disabled.
		assertFalse(submit.isClickable());

		// There are three rejected amounts: one that doesn't parse, one below the 100 minimum, and
		// one just over the balance. For example, a balance of 500.00 gives "500.01".
		String[][] wrong = { { ".", "请输入正确金额！" }, { "99.9", "最小提款额度是100元！" },
				{ money(Double.parseDouble(balance) + 0.01), "可提取额度不足！" } };
		for (String[] w : wrong) {
			amount.setText(w[0]);
			tap(submit);
			assertEquals(w[1], AppDriver.toast());
		}
		amount.setText("200");
		tap(submit);
		password("123");
		assertEquals("您输入的密码不正确。", AppDriver.toast());
		tap(submit);
		password("654321");
		assertEquals("您输入的密码不正确。", AppDriver.toast());
		// After two wrong passwords the stored balance is unchanged, so a rejected password never
		// debits.
		assertEquals(balance, user("1").get("_balance"));
		tap(submit);
		password("123456");
		assertEquals("提现申请已提交，请等待审核", AppDriver.toast());
		assertTrue(get.isFinishing());

		// Resuming the wallet makes it fetch again after the withdrawal screen has finished.
		// settle then lets the stub responses arrive before the checks.
		new Instrumentation().callActivityOnResume(wallet);
		AppDriver.settle();
		// With a balance of 500.00, this gives "300.00".
		String left = money(Double.parseDouble(balance) - 200);
		assertEquals(left, ((TextView) wallet.findViewById(R.id.cur_balance_tv)).getText().toString());
		WalletBill first = (WalletBill) adapter(bills).getItem(0);
		assertEquals("提现到" + def.get("c_bankName") + "(尾号" + def.get("c_afterfour") + ")", first.getW_name());
		assertEquals("-200.00", first.getW_money());
		// The reload puts the new bill at index 0 and shows the first page of 12 again.
		assertEquals(12, rows(bills));
	}

	@Test
	public void addAFoundCardMakeItDefaultAndDeleteIt() throws Exception {
		Activity wallet = openWallet("13800138000");
		AppDriver.click(wallet, R.id.layout_withdrawals);
		Activity get = AppDriver.next(wallet);
		View bank = tab(get, 0);
		AppDriver.click(bank.findViewById(R.id.ll_bank_info));
		Activity select = AppDriver.next(get);
		ListView cards = (ListView) select.findViewById(R.id.lv_listview);
		int count = mine("cards", "1").size();
		// The adapter holds one row more than the user's cards. That row, at position count, opens
		// the add-card screen.
		assertEquals(count, cards.getAdapter().getCount() - 1);
		AppDriver.click(cards.getChildAt(count));
		Activity add = AppDriver.next(select);
		// The add screen is told not to make the card default, because this user already has
		// cards.
		assertFalse(add.getIntent().getBooleanExtra("c_default", true));
		assertTrue(AppDriver.texts(add).contains("支持银行：招商银行、工商银行、建设银行、农业银行"));
		View submit = add.findViewById(R.id.tv_submit);
		EditText number = (EditText) add.findViewById(R.id.et_bank_account);
		EditText name = (EditText) add.findViewById(R.id.et_bank_name);
		number.setText("6227001234567890");
		AppDriver.click(add, R.id.ll_select_bank);
		// For this card number the bank name is filled in without picking from the list, unlike
		// the unknown number in the third test.
		assertEquals("建设银行", ((TextView) add.findViewById(R.id.tv_bank_name)).getText().toString());
		// Submit stays disabled until the holder name is entered as well.
		assertFalse(submit.isClickable());
		name.setText("王");
		tap(submit);
		assertEquals("持卡人姓名不合法！", AppDriver.toast());
		name.setText("王小明");
		number.setText("6227001234");
		tap(submit);
		assertEquals("你输入的银行卡号不合法", AppDriver.toast());
		number.setText("6227001234567890");
		tap(submit);
		confirm();
		assertEquals("添加成功", AppDriver.toast());
		assertTrue(add.isFinishing());
		assertEquals(Arrays.asList("建设银行", "尾号7890"), cardTexts(cards, count));

		// Selecting the new row makes it the default card and closes the selection screen. The
		// store's default then moves to the card ending 7890.
		cards.performItemClick(null, count, 0);
		AppDriver.settle();
		assertTrue(select.isFinishing());
		assertEquals(Arrays.asList("建设银行", "尾号7890"), AppDriver.texts(bank).subList(0, 2));
		assertEquals("7890", defaultCard("1").get("c_afterfour"));

		AppDriver.click(bank.findViewById(R.id.ll_bank_info));
		select = AppDriver.next(get);
		cards = (ListView) select.findViewById(R.id.lv_listview);
		// iv_select_right marks the default card's row.
		assertEquals(View.VISIBLE, cards.getChildAt(count).findViewById(R.id.iv_select_right).getVisibility());
		cards.getOnItemLongClickListener().onItemLongClick(cards, cards.getChildAt(count), count, count);
		assertTrue(AppDriver.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
				.contains("确认删除尾号为7890的建设银行的卡吗？"));
		confirm();
		assertEquals(count, cards.getAdapter().getCount() - 1);
		assertEquals(count, mine("cards", "1").size());
		Map<String, Object> def = defaultCard("1");
		// After the default card is deleted, the bank tab shows whichever card the store now marks
		// as default.
		assertEquals(Arrays.asList(def.get("c_bankName"), "尾号" + def.get("c_afterfour")), AppDriver.texts(bank).subList(0, 2));
	}

	@Test
	public void withoutCardOrMoneyTheChecksStopTheWithdrawal() throws Exception {
		// This account has a zero balance, no bills and no cards.
		Activity wallet = openWallet("13900139000");
		assertEquals("0.00", ((TextView) wallet.findViewById(R.id.cur_balance_tv)).getText().toString());
		assertTrue(AppDriver.texts(wallet).contains("暂无数据"));
		AppDriver.click(wallet, R.id.layout_withdrawals);
		Activity get = AppDriver.next(wallet);
		View bank = tab(get, 0);
		assertEquals(View.VISIBLE, bank.findViewById(R.id.ll_add_bankcard).getVisibility());
		EditText amount = (EditText) bank.findViewById(R.id.et_getmoney_count);
		assertEquals("本次最多可转出0.00元", amount.getHint().toString());
		amount.setText("100");
		// With no card chosen, submit stays disabled even though an amount has been entered.
		assertFalse(bank.findViewById(R.id.tv_submit).isClickable());

		clickText(get.findViewById(R.id.tab_Page_Indicator), "支付宝提现");
		View alipay = tab(get, 1);
		assertEquals("支付宝账户", ((TextView) alipay.findViewById(R.id.tv_pay_account)).getText().toString());
		((EditText) alipay.findViewById(R.id.et_pay_account)).setText("13900139000");
		((EditText) alipay.findViewById(R.id.et_getmoney_count)).setText("100");
		tap(alipay.findViewById(R.id.tv_submit));
		assertEquals("可提取额度不足！", AppDriver.toast());

		// a number the server can't place: the bank is chosen from the list
		AppDriver.click(bank.findViewById(R.id.ll_add_bankcard));
		Activity add = AppDriver.next(get);
		// The first card is passed as default because the user has none yet.
		assertTrue(add.getIntent().getBooleanExtra("c_default", false));
		((EditText) add.findViewById(R.id.et_bank_name)).setText("李四");
		((EditText) add.findViewById(R.id.et_bank_account)).setText("9999991234560001");
		AppDriver.click(add, R.id.ll_select_bank);
		Dialog banks = ShadowDialog.getLatestDialog();
		ListView list = (ListView) banks.findViewById(R.id.structure_listview);
		// The bank picker offers four banks, and position 1 is 工商银行.
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppDriver.settle();
		assertEquals("工商银行", ((TextView) add.findViewById(R.id.tv_bank_name)).getText().toString());
		tap(add.findViewById(R.id.tv_submit));
		confirm();
		assertEquals("添加成功", AppDriver.toast());
		assertEquals(Arrays.asList("工商银行", "尾号0001"), AppDriver.texts(bank).subList(0, 2));

		// the only card deleted: the tab offers to add one, and a tap on submit says no card is chosen
		AppDriver.click(bank.findViewById(R.id.ll_bank_info));
		Activity select = AppDriver.next(get);
		ListView cards = (ListView) select.findViewById(R.id.lv_listview);
		// Position 0 is the user's only card.
		cards.getOnItemLongClickListener().onItemLongClick(cards, cards.getChildAt(0), 0, 0);
		confirm();
		assertEquals(View.VISIBLE, bank.findViewById(R.id.ll_add_bankcard).getVisibility());
		tap(bank.findViewById(R.id.tv_submit));
		assertEquals("没有选择银行卡", AppDriver.toast());
	}

	/**
	 * The first two texts of a card row are the bank name and the last-four-digits label.
	 */
	private static List<String> cardTexts(ListView cards, int position) {
		return AppDriver.texts(cards.getChildAt(position)).subList(0, 2);
	}

	/**
	 * The search goes depth-first through the whole tree and clicks every TextView whose text
	 * matches, not only the first one.
	 */
	private static void clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			AppDriver.click(root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/**
	 * Cell 3 of the personal page's grid opens the wallet, so this depends on the grid's order.
	 */
	private static Activity openWallet(String phone) {
		MainActivity main = AppDriver.launchMain(phone);
		AppDriver.click(main, R.id.self_page);
		GridView grid = (GridView) main.findViewById(R.id.mine_gridview);
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		return AppDriver.next(main);
	}

	/** The view of the withdrawal tab at the position. */
	private static View tab(Activity get, int position) {
		// Fragments created by the pager's adapter are tagged "android:switcher:<pager
		// id>:<position>". If that tab's fragment doesn't exist, the call throws a
		// NullPointerException.
		return ((FragmentActivity) get).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.view_page + ":" + position).getView();
	}

	/**
	 * The most recent dialog is assumed to be the password prompt opened by the last submit.
	 */
	private static void password(String pwd) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_password)).setText(pwd);
		AppDriver.click(dialog.findViewById(R.id.positiveButton));
	}

	/**
	 * settle lets the request started by the confirmation finish before the caller asserts.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.settle();
	}

	/** A person can only tap an enabled button. */
	private static void tap(View view) {
		// A disabled button fails the test here instead of being clicked through code.
		assertTrue(view.isClickable());
		AppDriver.click(view);
	}

	private static android.widget.ListAdapter adapter(PullToRefreshListView v) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. Unwrapping it
		// means only data rows are counted, with no header or footer rows.
		return ((HeaderViewListAdapter) v.getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private static int rows(PullToRefreshListView v) {
		return adapter(v).getCount();
	}

	private static void pull(PullToRefreshListView view, boolean up) throws Exception {
		// StoreTest.pull uses the opposite sense of direction, so the flag is inverted.
		StoreTest.pull(view, !up);
	}

	private static String money(double v) {
		// Locale.US keeps a dot as the decimal separator, so 300.0 becomes "300.00", the same as
		// the screen shows.
		return String.format(Locale.US, "%.2f", v);
	}

	/**
	 * Only records whose "_u_id" equals uid are kept, in store order. User records themselves use
	 * the key "u_id".
	 */
	private static List<Map<String, Object>> mine(String kind, String uid) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : (List<Map<String, Object>>) StubServer.store().get(kind)) {
			if (uid.equals(m.get("_u_id"))) {
				out.add(m);
			}
		}
		return out;
	}

	private static Map<String, Object> user(String uid) {
		for (Map<String, Object> u : (List<Map<String, Object>>) StubServer.store().get("users")) {
			if (uid.equals(u.get("u_id"))) {
				return u;
			}
		}
		// The result is null when no user has that uid.
		return null;
	}

	private static Map<String, Object> defaultCard(String uid) {
		for (Map<String, Object> c : mine("cards", uid)) {
			// A card is default when c_def is "1", and the first such card in store order is
			// returned.
			if ("1".equals(c.get("c_def"))) {
				return c;
			}
		}
		return null;
	}
}
