/*
 * Robolectric tests of the account flows: registering, recovering a password, login validation and
 * storage, back-key exit behaviour, and logging in again when an exam screen finds no session.
 * Each test drives screens with the static helpers here and those inherited from JobTestBase:
 * typing into fields, clicking, and waiting for toasts and the next screen. Stored passwords are
 * checked by decrypting them with StaticClass.masterpassword through SimpleCrypto. cookies()
 * reaches the shared client's cookie store, so a test can drop the session.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.adapter.StaticClass;
import com.elvolio.util.HttpClientUtil;
import com.elvolio.util.SimpleCrypto;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.HttpClientContext;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.ExamServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobTest extends JobTestBase {

	/**
	 * Sets the text directly instead of sending key events, so no input method is involved.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Only a key-down is dispatched, with no matching key-up.
	 */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static CookieStore cookies() {
		// Reads the store from the client's HttpContext under HttpClientContext.COOKIE_STORE;
		// clearing it drops every cookie the client holds.
		return (CookieStore) HttpClientUtil.getClient().getHttpContext().getAttribute(HttpClientContext.COOKIE_STORE);
	}

	/** 会话不在时打开的答题页，已存登录信息和科目 [2][0]。 */
	static ExamActivity examWithoutSession(String pass, int type, String route) throws Exception {
		// The result of loggedIn is used as SharedPreferences, so the category keys are written
		// next to the stored login.
		loggedIn(PHONE, pass).edit().putInt(StaticClass.EXAMCATEGORY, 2).putInt(StaticClass.EXAMCHILDCATEGORY, 0).commit();
		// Clearing after loggedIn keeps the stored credentials but leaves no session cookie, so
		// the exam screen's first request runs without one.
		cookies().clear();
		StaticClass.examtype = type;
		StaticClass.examtitle = "";
		// The exam kind comes from StaticClass.examtype set just above, while the time and the
		// request URL go in as extras.
		return start(ExamActivity.class, new Intent(app(), ExamActivity.class).putExtra("usetime", 90)
				.putExtra("examurl", StaticClass.ExamUrl + route));
	}

	/** 在第一步收短信验证码，进入第二步。 */
	static RegisterBActivity smsStep(Activity a, String phone) throws Exception {
		type(a, R.id.user_phone, phone);
		click(a, R.id.validate_code_bt);
		waitForToast("验证码已发送至" + phone + "，请注意查收");
		// Right after sending, the button shows its countdown text, which countdownEnds later
		// waits out.
		assertTrue(text(a, R.id.validate_code_bt).endsWith("秒后重试"));
		type(a, R.id.validate_code, ExamServer.smsCode(phone));
		click(a, R.id.next_bt);
		return follow();
	}

	/** Waits out the 60-second countdown that 获取验证码 started, until the button is back. */
	static void countdownEnds(Activity a) {
		// The 65000 passed to waitFor leaves a margin over the 60-second countdown.
		waitFor(65000, () -> "获取验证码".equals(text(a, R.id.validate_code_bt)));
		assertTrue(a.findViewById(R.id.validate_code_bt).isClickable());
	}

	@Test
	public void registerMakesAccountAndOpensMain() throws Exception {
		// The phone is 159 plus the last eight digits of the millisecond clock, so repeated runs
		// use fresh numbers. For example, a clock ending in 123456789 gives 15923456789.
		String phone = String.format("159%08d", System.currentTimeMillis() % 100000000L);
		// Category 2/2 is stored first, so the later asserts show that registering replaces it
		// with the chosen category 0 and child -1.
		app().getSharedPreferences(StaticClass.USERINFO, 0).edit().putInt(StaticClass.EXAMCATEGORY, 2)
				.putInt(StaticClass.EXAMCHILDCATEGORY, 2).commit();
		click(start(MainLoginActivity.class), R.id.mainlogin_register_bt);
		RegisterAActivity a = follow();
		assertEquals("注册", text(a, R.id.titlebar_title));
		RegisterBActivity b = smsStep(a, phone);
		type(b, R.id.user_pass, "newpass1");
		type(b, R.id.user_pass_again, "newpass1");
		click(b, R.id.exam_category_bt);
		// Picks the first exam direction in the dialog, which the asserts below expect to store
		// category 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(b, R.id.register_bt);
		MainActivity main = follow();
		assertEquals("注册成功", toast());
		SharedPreferences prefs = app().getSharedPreferences(StaticClass.USERINFO, 0);
		assertEquals(phone, prefs.getString(StaticClass.USERPHONE, null));
		// The password is stored encrypted, so it is checked by decrypting it with the master
		// seed.
		assertEquals("newpass1", SimpleCrypto.decrypt(StaticClass.masterpassword, prefs.getString(StaticClass.USERPASS, null)));
		assertEquals(0, prefs.getInt(StaticClass.EXAMCATEGORY, -1));
		assertEquals(-1, prefs.getInt(StaticClass.EXAMCHILDCATEGORY, 0));
		assertEquals("幼儿教师资格证", text(main, R.id.main_titlebar_title));
		// Left to the end so the rest of the flow does not wait on the countdown.
		countdownEnds(a);
	}

	@Test
	public void recoveredPasswordLogsIn() throws Exception {
		// A new password each run, "p" plus up to eight digits of nanoTime, so the login below
		// shows the reset took effect.
		String phone = "13900001111", pass = "p" + (System.nanoTime() % 100000000L);
		click(start(LoginActivity.class), R.id.findpass_bt);
		RegisterAActivity a = follow();
		assertEquals("密码找回", text(a, R.id.titlebar_title));
		RegisterBActivity b = smsStep(a, phone);
		assertEquals("设置新密码", text(b, R.id.titlebar_title));
		type(b, R.id.user_pass, pass);
		type(b, R.id.user_pass_again, pass);
		click(b, R.id.register_bt);
		LoginActivity login = follow();
		assertEquals("新密码设置成功", toast());
		type(login, R.id.user_phone, phone);
		type(login, R.id.user_pass, pass);
		click(login, R.id.login_bt);
		// Only the start intent is checked here, not a created MainActivity.
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("登录成功", toast());
		countdownEnds(a);
	}

	@Test
	public void loginRefusesBadInputAndStoresTheUser() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_bt);
		assertEquals("账号或者密码不能为空", toast());
		// Ten digits, one short of a phone number, so the phone check fails.
		type(login, R.id.user_phone, "1381234567");
		type(login, R.id.user_pass, PASS);
		click(login, R.id.login_bt);
		assertEquals("请输入正确的手机号", toast());
		type(login, R.id.user_phone, PHONE);
		// Five characters, below the 6-16 rule.
		type(login, R.id.user_pass, "abc12");
		click(login, R.id.login_bt);
		assertEquals("请输入6-16位密码", toast());
		type(login, R.id.user_pass, "abc124");
		click(login, R.id.login_bt);
		// This message follows a server reply, so the test waits for it instead of reading the
		// last toast at once.
		waitForToast("手机号或密码错误");
		type(login, R.id.user_pass, PASS);
		click(login, R.id.login_bt);
		MainActivity main = follow();
		SharedPreferences prefs = app().getSharedPreferences(StaticClass.USERINFO, 0);
		assertEquals(PHONE, prefs.getString(StaticClass.USERPHONE, null));
		assertEquals(PASS, SimpleCrypto.decrypt(StaticClass.masterpassword, prefs.getString(StaticClass.USERPASS, null)));
		assertEquals("uploadfile/photo1.png", prefs.getString(StaticClass.USERPHOTO, null));
		assertTrue(prefs.getBoolean(StaticClass.REMEMBERPASSWORD, false));
		int score = prefs.getInt(StaticClass.USERSCORE, -1);
		assertTrue(score >= 20);
		assertEquals("张老师", text(main, R.id.l_username_tv));
		assertEquals(score + "积分", text(main, R.id.l_userscore_tv));
		ImageView photo = main.findViewById(R.id.l_user_photo);
		// The photo arrives later, so the test waits until a decoded bitmap is shown.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null);
	}

	@Test
	public void backExitsFromMainAndEntryAndAsksInTimedExam() throws Exception {
		loggedIn(PHONE, PASS).edit().putInt(StaticClass.EXAMCATEGORY, 2).commit();
		LoginActivity login = start(LoginActivity.class);
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_circle_center_bt);
		// Picks the first subject; the button label changing to that subject shows the choice was
		// applied.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "中学综合素质".equals(text(main, R.id.main_circle_center_bt)));
		back(main);
		// The first back only shows the press-again prompt and keeps the screen.
		assertEquals("再按一次退出", toast());
		assertFalse(main.isFinishing());
		back(main);
		// The second back finishes both main and the earlier login screen, so exit closes every
		// open screen, not just the current one.
		assertTrue(main.isFinishing() && login.isFinishing());

		login = start(LoginActivity.class);
		MainLoginActivity entry = start(MainLoginActivity.class);
		back(entry);
		assertTrue(entry.isFinishing() && login.isFinishing());

		// examtype 0 with an examid URL opens a timed exam, where back asks for confirmation
		// instead of leaving.
		StaticClass.examtype = 0;
		StaticClass.examtitle = "";
		ExamActivity exam = start(ExamActivity.class, new Intent(app(), ExamActivity.class).putExtra("usetime", 120)
				.putExtra("examurl", StaticClass.ExamUrl + "exam-app-exam-selectquestions&examid=1"));
		waitFor(() -> "1/7".equals(text(exam, R.id.position_tv)));
		back(exam);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出本次考试吗？", shadowOf(ask).getMessage().toString());
		assertFalse(exam.isFinishing());
		// Confirming the dialog is what finally finishes the exam screen.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(exam::isFinishing);
	}

	@Test
	public void examScreenWithoutSessionLogsInAgainAndReloads() throws Exception {
		ExamActivity exam = examWithoutSession(PASS, 1, "exam-app-lesson-lx-order&page=");
		waitFor(() -> "1/5".equals(text(exam, R.id.position_tv)));
		// The first question appearing with no visible dialog shows the screen logged in again and
		// reloaded on its own.
		assertEquals("1:素质教育的重点是（ ）。", text(exam, R.id.question_tv));
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shown == null || !shown.isShowing());
	}
}
