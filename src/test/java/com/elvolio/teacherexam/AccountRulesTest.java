/*
 * Table-driven checks of the input rules on both registration steps, a SimpleCrypto round trip,
 * and the relogin paths of screens opened without a session. Each table row holds inputs and the
 * expected toast. The row's inputs form the assertion message, so a failing case names itself.
 * Both table tests end by asserting no activity was started, so every rejected input stayed on its
 * screen.
 */
package com.elvolio.teacherexam;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.elvolio.adapter.StaticClass;
import com.elvolio.util.SimpleCrypto;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.elvolio.teacherexam.AccountJobTest.examWithoutSession;
import static com.elvolio.teacherexam.AccountJobTest.text;
import static com.elvolio.teacherexam.AccountJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AccountRulesTest extends JobTestBase {

	@Test
	public void smsStepChecksPhonePatternAndCodeLength() {
		RegisterAActivity a = start(RegisterAActivity.class, new Intent(app(), RegisterAActivity.class).putExtra("intentIndex", 100));
		String bad = "手机号输入不正确，请重新输入";
		// Rows cover an empty phone, a wrong second digit, a wrong first digit, 10 and 12 digits,
		// and a letter. Next come prefixes 13, 15, 17, 18 and 19 that pass the phone check but
		// have no code. Last are codes of 5 and 7 characters.
		String[][] cases = { { "", "", "请输入您的手机号" }, { "14812345678", "", bad }, { "23812345678", "", bad },
				{ "1381234567", "", bad }, { "138123456789", "", bad }, { "1381234567a", "", bad },
				{ "13812345678", "", "请输入验证码" }, { "15912345678", "", "请输入验证码" }, { "17712345678", "", "请输入验证码" },
				{ "18812345678", "", "请输入验证码" }, { "19912345678", "", "请输入验证码" },
				{ "13812345678", "12345", "验证码输入错误" }, { "13812345678", "1234567", "验证码输入错误" } };
		for (String[] c : cases) {
			// Resetting lets toast() read only this row's message, not one left from the row
			// before.
			ShadowToast.reset();
			type(a, R.id.user_phone, c[0]);
			type(a, R.id.validate_code, c[1]);
			click(a, R.id.next_bt);
			assertEquals(c[0] + "/" + c[1], c[2], toast());
		}
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void passwordStepChecksLengthMatchAndCategory() {
		RegisterBActivity b = start(RegisterBActivity.class, new Intent(app(), RegisterBActivity.class)
				.putExtra("intentIndex", 100).putExtra("phoneNumber", "15900000000"));
		// Columns are password, confirmation, expected toast, then the expected contents of both
		// fields afterwards, showing which fields each failure clears. The 17-character password
		// is rejected, while the 16-character one passes until the missing category.
		String[][] cases = { { "abc123", "", "密码信息不完善，无法提交", "abc123", "" },
				{ "abc12", "abc12", "请输入6-16位密码", "", "" },
				{ "abcdefghij1234567", "abcdefghij1234567", "请输入6-16位密码", "", "" },
				{ "abc123", "abc124", "确认密码输入不正确，请重新输入", "abc123", "" },
				{ "abcdefghij123456", "abcdefghij123456", "请选择一个考试方向", "abcdefghij123456", "abcdefghij123456" } };
		for (String[] c : cases) {
			ShadowToast.reset();
			type(b, R.id.user_pass, c[0]);
			type(b, R.id.user_pass_again, c[1]);
			click(b, R.id.register_bt);
			assertEquals(c[0] + "/" + c[1], c[2], toast());
			assertEquals(c[3], text(b, R.id.user_pass));
			assertEquals(c[4], text(b, R.id.user_pass_again));
		}
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void cryptoRoundTripsOnlyWithItsSeed() throws Exception {
		String clear = "abc123密码";
		String secret = SimpleCrypto.encrypt(StaticClass.masterpassword, clear);
		assertNotEquals(clear, secret);
		assertEquals(clear, SimpleCrypto.decrypt(StaticClass.masterpassword, secret));
		String other;
		try {
			// A changed seed either throws, recorded as null, or decrypts to other text; both
			// count as a mismatch.
			other = SimpleCrypto.decrypt(StaticClass.masterpassword + "x", secret);
		} catch (Exception e) {
			other = null;
		}
		assertNotEquals(clear, other);
	}

	@Test
	public void reloginRepeatsTheTimedExamsOwnRequest() throws Exception {
		// A timed exam opened without a session must log in again and repeat its own request,
		// shown by its four questions loading.
		ExamActivity exam = examWithoutSession(PASS, 0, "exam-app-exam-selectquestions&examid=2");
		waitFor(() -> "1/4".equals(text(exam, R.id.position_tv)));
	}

	@Test
	public void failedReloginOffersReload() throws Exception {
		// A wrong stored password makes the relogin fail, so the screen shows its reload view and
		// the login error toast.
		ExamActivity exam = examWithoutSession("wrong1", 1, "exam-app-lesson-lx-order&page=");
		View reload = exam.findViewById(R.id.re_load_view);
		waitFor(() -> reload.getVisibility() == View.VISIBLE);
		assertEquals("手机号或密码错误", toast());
	}

	@Test
	public void pastPaperSubjectsReloadAfterFailedRelogin() throws Exception {
		// The stored password is wrong at first, so the subject list fails and shows the reload
		// view.
		loggedIn(PHONE, "wrong1").edit().putInt(StaticClass.EXAMCATEGORY, 2).putInt(StaticClass.EXAMCHILDCATEGORY, 2).commit();
		AccountJobTest.cookies().clear();
		ZhentilianxiActivity subjects = start(ZhentilianxiActivity.class);
		View reload = subjects.findViewById(R.id.re_load_view);
		waitFor(() -> reload.getVisibility() == View.VISIBLE);
		// Storing the right password before tapping reload shows that reload logs in again and
		// fills nine sections.
		loggedIn(PHONE, PASS);
		click(subjects, R.id.re_load_view);
		ListView sections = subjects.findViewById(R.id.listview);
		waitFor(() -> sections.getAdapter().getCount() == 9);
		assertEquals(View.GONE, reload.getVisibility());
	}
}
