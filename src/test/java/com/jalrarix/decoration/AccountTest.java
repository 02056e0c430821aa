/*
 * Drives the account screens end to end against the stub server. Each test launches the main
 * screen with no seeded login, reaches the login screen from the me tab, then types, taps and
 * follows the screens that open through AppDriver. Results are read from toasts, from Global's
 * login state and user, from the name on the me tab, and from what the stub server recorded, such
 * as the last code it sent to a phone. freshProcess runs before each test, and some tests call it
 * again before a second launch to check what survives.
 */
package com.jalrarix.decoration;

import static com.jalrarix.decoration.MeTabTest.backTo;
import static com.jalrarix.decoration.MeTabTest.type;
import static com.jalrarix.decoration.MeTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import java.util.concurrent.TimeUnit;

import com.jalrarix.decoration.activity.MainActivity;
import com.jalrarix.decoration.activity.user.ForgetPwdActivity;
import com.jalrarix.decoration.activity.user.LoginBindActivity;
import com.jalrarix.decoration.activity.user.RegisterActivity;
import com.jalrarix.decoration.utils.Global;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Account (register, login, reset), QQ/WeChat login and binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Avatar link given to the test QQ sign-in. Another test passes a link the stub cannot serve,
	 * and one passes an empty link.
	 */
	private static final String AVATAR = "http://api.decoration.example/img/avatar.png";

	@Before
	public void freshProcess() {
		new MeTabTest().freshProcess();
	}

	/** The me tab's login entry opens the login screen. */
	static Activity loginScreen(MainActivity main) {
		// Moves main to the me tab, taps its login entry and starts the screen that tap opened.
		// AppDriver.next fails if no screen was started.
		AppDriver.click(main, R.id.self_page);
		AppDriver.click(main, R.id.login_btn);
		return AppDriver.next(main);
	}

	static void login(Activity login, String phone, String pwd) {
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pwd, pwd);
		// press fails the test if these inputs leave the login button disabled.
		press(login, R.id.btn_user_login);
	}

	@Test
	public void registerLoginAndNextStartRestores() {
		// A null phone seeds no saved login, so the app starts logged out.
		MainActivity main = AppDriver.launchMain(null);
		Activity login = loginScreen(main);
		AppDriver.click(login, R.id.register_free);
		Activity reg = AppDriver.next(login);
		assertTrue(reg instanceof RegisterActivity);
		type(reg, R.id.register_phone, "13700137001");
		press(reg, R.id.btn_get_vercode);
		assertEquals("验证码已发送，请注意查收", AppDriver.toast());
		type(reg, R.id.register_pwd, "abc123");
		// The code comes from the stub server's record for this phone, so the test follows
		// whatever code the server issued.
		type(reg, R.id.register_verifycode, StubServer.lastCode("13700137001"));
		press(reg, R.id.register_btn);
		assertEquals("注册成功", AppDriver.toast());
		// Only the register screen finishes, so the login screen underneath is still there for the
		// next step.
		assertTrue(reg.isFinishing());

		login(login, "13700137001", "abc123");
		assertEquals("登录成功", AppDriver.toast());
		assertTrue(StubServer.lastOverTls("userAction_register"));
		assertTrue(StubServer.lastOverTls("userAction_login"));
		backTo(login, main);
		// The expected name is the prefix plus the phone's last four digits: 13700137001 gives
		// 7001.
		assertEquals("用户7001", text(main, R.id.user_name_tv));

		// The second launch must show the user as logged in without any typing, which proves the
		// first run's login was saved.
		freshProcess();
		MainActivity again = AppDriver.launchMain(null);
		assertTrue(Global.isLogin);
		AppDriver.click(again, R.id.self_page);
		assertEquals("用户7001", text(again, R.id.user_name_tv));
	}

	@Test
	public void forgottenPasswordIsResetWithCodeLogsNobodyInAndTheNewOneLogsIn() {
		MainActivity main = AppDriver.launchMain(null);
		Activity login = loginScreen(main);
		AppDriver.click(login, R.id.forget_pwd);
		Activity reset = AppDriver.next(login);
		assertTrue(reset instanceof ForgetPwdActivity);
		type(reset, R.id.enter_phone, "13900139000");
		AppDriver.click(reset, R.id.btn_send_code);
		assertEquals("验证码已发送，请注意查收", AppDriver.toast());
		type(reset, R.id.enter_pwd, "654321");
		type(reset, R.id.enter_verifycode, StubServer.lastCode("13900139000"));
		press(reset, R.id.btn_reset);
		assertEquals("密码重置成功", AppDriver.toast());
		assertTrue(reset.isFinishing());
		// A reset logs nobody in, so Global.user stays null.
		assertNull(Global.user);

		freshProcess();
		main = AppDriver.launchMain(null);
		assertFalse(Global.isLogin);
		login = loginScreen(main);
		// 123456 is the seeded password for this phone (see AppDriver.USERS), and after the reset
		// it must be refused.
		login(login, "13900139000", "123456");
		assertEquals("手机号或密码错误", AppDriver.toast());
		assertFalse(login.isFinishing());
		login(login, "13900139000", "654321");
		assertEquals("登录成功", AppDriver.toast());
		backTo(login, main);
		// The stub's record for this seeded user holds its own name, so this name does not take
		// the prefix-plus-digits form.
		assertEquals("QQ用户", text(main, R.id.user_name_tv));
	}

	@Test
	public void accountChecksAndRefusals() {
		MainActivity main = AppDriver.launchMain(null);
		Activity login = loginScreen(main);
		// Ten digits keep the login button disabled, so this check reads isEnabled rather than a
		// toast.
		type(login, R.id.login_phone, "1380013800");
		type(login, R.id.login_pwd, "123456");
		assertFalse(login.findViewById(R.id.btn_user_login).isEnabled());
		// Seven characters fits the allowed length but is the wrong password. The next try has 17
		// characters, one more than 16, and gets the length message instead.
		login(login, "13800138000", "1234567");
		assertEquals("手机号或密码错误", AppDriver.toast());
		login(login, "13800138000", "12345678901234567");
		assertEquals("请输入6-16位密码", AppDriver.toast());
		assertFalse(Global.isLogin);

		AppDriver.click(login, R.id.forget_pwd);
		Activity reset = AppDriver.next(login);
		// The send-code button is enabled while the phone field is empty, and the empty check only
		// happens when it is tapped.
		press(reset, R.id.btn_send_code);
		assertEquals("手机号不能为空", AppDriver.toast());

		AppDriver.click(login, R.id.register_free);
		Activity reg = AppDriver.next(login);
		type(reg, R.id.register_phone, "12345678901");
		press(reg, R.id.btn_get_vercode);
		assertEquals("请输入正确的手机号", AppDriver.toast());
		// Each code request starts the button's countdown, and waitAMinute lets it run out so that
		// the next press finds the button enabled.
		waitAMinute();
		type(reg, R.id.register_phone, "13800138000");
		press(reg, R.id.btn_get_vercode);
		assertEquals("该手机号已注册", AppDriver.toast());
		waitAMinute();
		type(reg, R.id.register_phone, "13700137002");
		press(reg, R.id.btn_get_vercode);
		String code = StubServer.lastCode("13700137002");
		type(reg, R.id.register_pwd, "abcdefghijklmnopq");
		type(reg, R.id.register_verifycode, code);
		press(reg, R.id.register_btn);
		assertEquals("请输入6-16位密码", AppDriver.toast());
		type(reg, R.id.register_pwd, "abc123");
		// Picks a six-digit code that is sure to differ from the one the server issued.
		type(reg, R.id.register_verifycode, code.equals("000000") ? "111111" : "000000");
		press(reg, R.id.register_btn);
		assertEquals("验证码错误", AppDriver.toast());
		assertFalse(reg.isFinishing());
	}

	/** A tap on a button a person can tap (an enabled one). */
	private static void press(Activity a, int id) {
		// View.performClick does not check the enabled state, so without this assert a test could
		// tap a button that a person cannot.
		assertTrue(a.findViewById(id).isEnabled());
		AppDriver.click(a, id);
	}

	/** The send-code button counts down a minute before it can be tapped again. */
	private static void waitAMinute() {
		// Advances the main looper 61 s, one second past the countdown, then settles whatever the
		// countdown posted.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		AppDriver.settle();
	}

	@Test
	public void qqLoginOfABoundUser() {
		MainActivity main = AppDriver.launchMain(null);
		Activity login = loginScreen(main);
		// Primes the test QQ sign-in with an openid, a token, a nickname and an avatar. The stub
		// binds this openid to user 2, as the u_id assert shows.
		Tencent.signInForTest("QQOPENID000002", "TOKEN2", "QQ昵称", AVATAR);
		AppDriver.click(login, R.id.iv_qq_logo);
		assertEquals("登录成功", AppDriver.toast());
		backTo(login, main);
		assertEquals("2", Global.user.getU_id());
		assertEquals("QQ用户", text(main, R.id.user_name_tv));
	}

	@Test
	public void qqLoginOfANewUserBindsAPhone() {
		MainActivity main = AppDriver.launchMain(null);
		Activity login = loginScreen(main);
		Tencent.signInForTest("QQOPENID777", "TOKEN7", "小七", AVATAR);
		AppDriver.click(login, R.id.iv_qq_logo);
		// An openid the stub does not know opens the bind screen and closes the login screen.
		Activity bind = AppDriver.next(login);
		assertTrue(bind instanceof LoginBindActivity);
		assertTrue(login.isFinishing());
		type(bind, R.id.et_login_phone, "13800138000");
		AppDriver.click(bind, R.id.bt_verify);
		assertEquals("短信验证码已发送，请注意查收", AppDriver.toast());
		type(bind, R.id.et_verify, StubServer.lastCode("13800138000"));
		AppDriver.click(bind, R.id.bt_submit);
		// The bind answers asynchronously, so waitFor runs the looper until the bind screen
		// finishes.
		AppDriver.waitFor(() -> bind.isFinishing());
		assertEquals("登录成功", AppDriver.toast());
		assertEquals("1", Global.user.getU_id());
		// The me tab is checked only after main has been resumed.
		MeTabTest.resume(main);
		assertEquals("小王", text(main, R.id.user_name_tv));

		// logged out, the bound QQ logs straight in
		GridView grid = (GridView) main.findViewById(R.id.mine_gridview);
		// Item 5 of the me grid opens the screen that holds logout.
		Activity more = AppDriver.next(MeTabTest.tap(grid, 5));
		MeTabTest.logout(more);
		backTo(more, main);
		login = loginScreen(main);
		// The openid is now bound to user 1, so the same sign-in logs in with no bind screen.
		AppDriver.click(login, R.id.iv_qq_logo);
		assertTrue(login.isFinishing());
		assertEquals("1", Global.user.getU_id());
	}

	@Test
	public void bindChecksAndAnAvatarThatCannotBeFetched() {
		MainActivity main = AppDriver.launchMain(null);
		Activity login = loginScreen(main);
		Tencent.signInForTest("QQOPENID888", "TOKEN8", "小八", "http://api.decoration.example/img/gone.png");
		AppDriver.click(login, R.id.iv_qq_logo);
		Activity bind = AppDriver.next(login);
		type(bind, R.id.et_login_phone, "1360013600");
		AppDriver.click(bind, R.id.bt_verify);
		assertEquals("手机号码格式不正确", AppDriver.toast());
		type(bind, R.id.et_login_phone, "13600136000");
		AppDriver.click(bind, R.id.bt_verify);
		String code = StubServer.lastCode("13600136000");
		// Sends a wrong code first. waitFor is needed because the refusal arrives asynchronously.
		type(bind, R.id.et_verify, code.equals("000000") ? "111111" : "000000");
		AppDriver.click(bind, R.id.bt_submit);
		AppDriver.waitFor(() -> "验证码错误".equals(AppDriver.toast()));
		type(bind, R.id.et_verify, code);
		AppDriver.click(bind, R.id.bt_submit);
		AppDriver.waitFor(() -> bind.isFinishing());
		// The avatar cannot be fetched, yet the bind still completes and keeps the QQ nickname as
		// the user name.
		assertEquals("13600136000", Global.user.getPhone());
		assertEquals("小八", Global.user.getU_name());
	}

	@Test
	public void bindWithoutAnAvatarLink() {
		MainActivity main = AppDriver.launchMain(null);
		// An empty avatar link must not stop the bind from finishing.
		Tencent.signInForTest("QQOPENID555", "TOKEN5", "小五", "");
		Activity login = loginScreen(main);
		AppDriver.click(login, R.id.iv_qq_logo);
		Activity bind = AppDriver.next(login);
		type(bind, R.id.et_login_phone, "13500135005");
		AppDriver.click(bind, R.id.bt_verify);
		type(bind, R.id.et_verify, StubServer.lastCode("13500135005"));
		AppDriver.click(bind, R.id.bt_submit);
		AppDriver.waitFor(() -> bind.isFinishing());
		assertEquals("小五", Global.user.getU_name());
	}

	@Test
	public void withoutQqOrWeChatTheScreenStays() {
		MainActivity main = AppDriver.launchMain(null);
		Activity login = loginScreen(main);
		// No test sign-in is primed in this test, and the QQ tap gives the not-installed toast.
		AppDriver.click(login, R.id.iv_qq_logo);
		assertEquals("操作失败: QQ未安装", AppDriver.toast());
		AppDriver.click(login, R.id.iv_wx_logo);
		assertEquals("您还没有安装微信，无法进行登录", AppDriver.toast());
		assertFalse(login.isFinishing());
		// Neither tap may start a screen.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(Global.isLogin);
	}
}
