/*
 * Robolectric tests of the content screens: course tabs and sign-up, written and interview
 * material lists, books, exam news, periodicals, and the web page screen. List tests drive
 * pull-to-refresh with simulated drags and load-more through the footer's hint. They then wait in
 * load() until the adapter reports a change. Row helpers shift positions by one for the list
 * header, and rows() leaves out header and footer. Pictures are compared with the files under
 * stubs/server/data.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvolio.adapter.StaticClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentJobTest extends JobTestBase {
	/**
	 * Common prefix of article URLs; tests append a catid, then "&id=" and the article id.
	 */
	static final String SITE = "http://www.site.example/index.php?m=content&c=index&a=show&catid=";

	@Test
	public void coursesTabsAndSignUp() throws Exception {
		click(start(MainActivity.class), R.id.main_tongguankecheng_bt);
		TongguankechengActivity courses = follow();
		ViewPager pager = courses.findViewById(R.id.pager);
		// A leftward drag across the pager moves it from page 0 to page 1.
		drag(pager, 300, 200, 20, 200);
		assertEquals(1, pager.getCurrentItem());
		// The selected tab takes purple1 and the others text_color2.
		assertEquals(color(R.color.purple1), textColor(courses, R.id.tab1));
		assertEquals(color(R.color.text_color2), textColor(courses, R.id.tab0));
		click(courses, R.id.tab2);
		assertEquals(2, pager.getCurrentItem());
		assertEquals(color(R.color.purple1), textColor(courses, R.id.tab2));
		assertEquals(color(R.color.text_color2), textColor(courses, R.id.tab1));

		click(courses, R.id.baoban_c7_bt);
		XuankebaobanActivity form = follow();
		assertEquals("面试密训班", text(form, R.id.category_name));
		click(form, R.id.apply_bt);
		assertEquals("姓名或者手机号不能为空", toast());
		((EditText) form.findViewById(R.id.username_et)).setText("王老师");
		((EditText) form.findViewById(R.id.userphone_et)).setText("14812345678");
		click(form, R.id.apply_bt);
		assertEquals("请输入正确的手机号", toast());
		((EditText) form.findViewById(R.id.userphone_et)).setText("13812345678");
		click(form, R.id.apply_bt);
		waitForToast("报名成功，我们会尽快与您联系");
	}

	@Test
	public void writtenMaterialOfTheCategory() throws Exception {
		// The category stored before opening main decides the list's title and contents.
		BiMianshiziliaoActivity a = fromMain(2, R.id.main_bishiziliao_bt);
		assertEquals("中学资料", text(a, R.id.titlebar_title));
		ListView list = a.findViewById(R.id.xListView);
		waitFor(() -> rows(list) == 2);
		View row = row(list, 0);
		assertEquals("中学综合素质写作专项", text(row, R.id.title_tv));
		assertEquals("2024-06-23", text(row, R.id.time_tv));
		assertEquals("权限：免费", text(row, R.id.permission_tv));
		assertEquals("材料作文审题立意与结构安排。", text(row, R.id.summary_tv));
		assertEquals("权限：10积分", text(row(list, 1), R.id.permission_tv));

		// Both a refresh and a further page leave two rows, so this list has only these two items.
		load(list, () -> pull(list));
		assertEquals(2, rows(list));
		load(list, () -> more(list));
		assertEquals(2, rows(list));
		tap(list, 1);
		Intent web = nextStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("中学教育知识与能力真题解析", web.getStringExtra("title"));
		// Tapping a row opens WebActivity with that article's title and URL as extras.
		assertEquals(SITE + "137&id=34", web.getStringExtra("url"));
	}

	@Test
	public void interviewMaterialOfTheCategory() throws Exception {
		BiMianshiziliaoActivity a = fromMain(1, R.id.main_mianshibeikao_bt);
		// The intent carries cid 140 for category 1's interview material.
		assertEquals(140, a.getIntent().getIntExtra("cid", 0));
		assertEquals("小学备考", text(a, R.id.titlebar_title));
		ListView list = a.findViewById(R.id.xListView);
		waitFor(() -> rows(list) == 1);
		assertEquals("小学面试结构化问答", text(row(list, 0), R.id.title_tv));
		assertEquals("权限：5积分", text(row(list, 0), R.id.permission_tv));
	}

	@Test
	public void booksReadBuyAndPaging() throws Exception {
		Tushujiaocai a = fromMain(2, R.id.main_tushujiaocai_bt);
		ListView list = a.findViewById(R.id.tushujiaocai);
		waitFor(() -> rows(list) == 5);
		View row = row(list, 0);
		assertEquals("中学综合素质教材", text(row, R.id.book_name));
		assertEquals("39.80", text(row, R.id.book_price));
		assertEquals("49.80", text(row, R.id.book_price_old));
		cover(row.findViewById(R.id.book_img), "book.png");
		row.findViewById(R.id.readbook_bt).performClick();
		assertEquals(SITE + "145&id=23", nextStarted().getStringExtra("url"));
		row.findViewById(R.id.buybook_bt).performClick();
		assertEquals("http://www.site.example/index.php?m=shop&id=23", nextStarted().getStringExtra("url"));

		// The next page adds one row (5 to 6), and a refresh drops back to the first five.
		load(list, () -> more(list));
		assertEquals(6, rows(list));
		load(list, () -> pull(list));
		assertEquals(5, rows(list));
	}

	@Test
	public void examNewsPagesAndOpens() throws Exception {
		click(start(MainActivity.class), R.id.mian_kaoshidongtai_bt);
		KaoshidongtaiActivity a = follow();
		ListView list = a.findViewById(R.id.xListView);
		waitFor(() -> rows(list) == 5);
		View row = row(list, 0);
		assertEquals("下半年中小学教师资格考试笔试报名公告", text(row, R.id.title));
		assertEquals("2024-07-03 17:46:40", text(row, R.id.time));
		assertEquals("\u3000\u3000笔试报名将于九月上旬开始，考生须在规定时间内完成网上报名和缴费。", text(row, R.id.summary));

		// The second page adds three (5 to 8). A third request adds nothing and toasts that there
		// is no more data. After a refresh, paging starts again from page two.
		load(list, () -> more(list));
		assertEquals(8, rows(list));
		load(list, () -> more(list));
		assertEquals(8, rows(list));
		assertEquals("当前没有更多数据", toast());
		load(list, () -> pull(list));
		assertEquals(5, rows(list));
		load(list, () -> more(list));
		assertEquals(8, rows(list));

		tap(list, 1);
		Intent web = nextStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("教师资格考试笔试科目说明", web.getStringExtra("title"));
		assertEquals(SITE + "26&id=7", web.getStringExtra("url"));
	}

	@Test
	public void periodicalsFromSideMenu() throws Exception {
		MainActivity main = start(MainActivity.class);
		click(main, R.id.main_titlebar_menu_bt);
		click(main, R.id.l_periodical_view);
		PeriodicalActivity a = follow();
		assertEquals("桃李期刊", text(a, R.id.titlebar_title));
		ListView list = a.findViewById(R.id.xListView);
		waitFor(() -> rows(list) == 5);
		View row = row(list, 0);
		assertEquals("桃李期刊 2024年第2期", text(row, R.id.book_name));
		assertEquals("2024-06-29", text(row, R.id.time));
		cover(row.findViewById(R.id.periodical_img), "qikan.png");
		// Loading more here replaces the list with the next page's single item instead of
		// appending to it.
		load(list, () -> more(list));
		assertEquals(1, rows(list));
		load(list, () -> pull(list));
		assertEquals(5, rows(list));
		load(list, () -> more(list));
		// After a refresh, the same load again shows the older issue at row 0.
		assertEquals("桃李期刊 2023年第1期", text(row(list, 0), R.id.book_name));
		tap(list, 0);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// A periodical opens as an ACTION_VIEW intent on its file URL, not in WebActivity.
		assertEquals("http://www.site.example/uploadfile/qikan-2023-1.pdf", view.getDataString());
	}

	@Test
	public void webPageHistoryErrorAndReset() throws Exception {
		String url = SITE + "26&id=8", next = SITE + "26&id=7";
		WebActivity a = start(WebActivity.class, new Intent(app(), WebActivity.class).putExtra("url", url));
		WebView web = a.findViewById(R.id.webview);
		ShadowWebView engine = shadowOf(web);
		WebViewClient client = engine.getWebViewClient();
		assertEquals(url, engine.getLastLoadedUrl());
		// History is filled with pushEntryToHistory so that going back and web.getUrl see the
		// earlier page.
		engine.pushEntryToHistory(url);
		// true means the activity loaded the link itself in the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, next));
		assertEquals(next, engine.getLastLoadedUrl());
		engine.pushEntryToHistory(next);
		click(a, R.id.titlebar_back_bt);
		assertEquals(url, web.getUrl());
		assertFalse(a.isFinishing());

		View reload = a.findViewById(R.id.re_load_view);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the activity answers the error by loading
		// about:blank.
		client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", next);
		assertEquals("about:blank", engine.getLastLoadedUrl());
		// Page starts are invoked by hand: the reload view shows for about:blank and hides once
		// the failed URL starts again.
		client.onPageStarted(web, "about:blank", null);
		assertEquals(View.VISIBLE, reload.getVisibility());
		click(a, R.id.re_load_view);
		// Reload loads the URL that failed, not the blank page.
		assertEquals(next, engine.getLastLoadedUrl());
		client.onPageStarted(web, next, null);
		assertEquals(View.GONE, reload.getVisibility());

		// A link to the login page is intercepted; the activity toasts the new-password message
		// and finishes.
		client.shouldOverrideUrlLoading(web, "http://www.teacher-site.example/index.php?m=wap&c=index&a=login");
		assertEquals("新密码已经以短信发出，请注意查收", toast());
		assertTrue(a.isFinishing());
	}

	static <T extends Activity> T fromMain(int category, int button) throws Exception {
		app().getSharedPreferences(StaticClass.USERINFO, 0).edit().putInt(StaticClass.EXAMCATEGORY, category).commit();
		click(start(MainActivity.class), button);
		return follow();
	}

	static int color(int id) {
		return app().getResources().getColor(id);
	}

	static int textColor(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getCurrentTextColor();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Data rows, without the list's header and footer. */
	static int rows(ListView list) {
		// Subtracts header and footer; for example, 7 adapter entries mean 5 data rows.
		return list.getCount() - 2;
	}

	static View row(ListView list, int i) {
		// Child 0 is the header, so data row i needs child i + 1 laid out. The index subtracts
		// getFirstVisiblePosition because a ListView only has children for its visible rows.
		waitFor(() -> list.getChildCount() > i + 1);
		return list.getChildAt(1 + i - list.getFirstVisiblePosition());
	}

	static void tap(ListView list, int i) {
		// Adapter position 1 + i skips the header, and the id comes from that same position.
		list.performItemClick(row(list, i), 1 + i, list.getItemIdAtPosition(1 + i));
	}

	/** Runs a user action and waits until the list's reply has been shown. */
	static void load(ListView list, Runnable action) {
		// An array, so the anonymous observer can set a flag that the waitFor lambda reads.
		boolean[] changed = { false };
		action.run();
		// Registered after the action, so only later changes such as the server reply count; a
		// change made during action.run is missed.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		waitFor(() -> changed[0]);
	}

	/** Pulls to refresh; until the reply comes, the list has been told that it is empty. */
	static void pull(ListView list) {
		// Dragging down 390 px from the top in ten moves of 39 px adds about 21 px of header per
		// move.
		drag(list, 0, 10, 0, 400);
		assertEquals(0, rows(list));
	}

	static void more(ListView list) {
		// The last adapter position is the footer, and the header-and-footer adapter returns the
		// footer view itself. Clicking the hint found inside it therefore reaches the list's own
		// handler.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		ArrayList<View> hint = new ArrayList<View>();
		footer.findViewsWithText(hint, "查看更多", View.FIND_VIEWS_WITH_TEXT);
		hint.get(0).performClick();
	}

	static void drag(ViewGroup view, int x0, int y0, int x1, int y1) {
		long t = SystemClock.uptimeMillis();
		// Events go straight to dispatchTouchEvent, timed 20 ms apart, like a 220 ms drag.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** Waits until the image view shows the server's picture of that name. */
	static void cover(ImageView image, String name) {
		// The bitmap decoded from that file is compared pixel by pixel with sameAs.
		Bitmap served = BitmapFactory.decodeFile("stubs/server/data/" + name);
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(served));
	}
}
