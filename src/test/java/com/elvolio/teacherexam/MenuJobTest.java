/*
 * Exercises the menu items of MainActivity and the push message flow: sharing, update check, cache
 * cleaning, contact, about, and the user center with an avatar change. main stores a remembered
 * logged-in user with score, nickname and photo path before starting the activity, and each test
 * clicks a menu view and follows the intent the app starts. push broadcasts a notification to the
 * app's own package and idles the looper so the receiver runs before the asserts.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvolio.adapter.StaticClass;
import com.elvolio.adapter.UserInfomBean;
import com.elvolio.util.MessageQushDAO;
import com.umeng.update.UmengUpdateAgent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuJobTest extends JobTestBase {

	/**
	 * latestVersionCode is a static field that one test sets to 2, so it is put back to 0 after
	 * every test to keep later tests from seeing a pending update.
	 */
	@After
	public void resetUpdate() {
		UmengUpdateAgent.latestVersionCode = 0;
	}

	private static MainActivity main() throws Exception {
		loggedIn(PHONE, PASS).edit().putInt(StaticClass.USERSCORE, 20)
				.putString(StaticClass.NICKNAME, "张老师")
				.putString(StaticClass.USERPHOTO, "uploadfile/photo1.png")
				.putBoolean(StaticClass.REMEMBERPASSWORD, true).commit();
		return start(MainActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The app wraps an ACTION_SEND intent carrying the text in a chooser titled with the platform
	 * name, and both layers are checked.
	 */
	private static void assertShared(String platform, String text) {
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(platform, chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareHandsTextAndUrlToChosenPlatform() throws Exception {
		click(main(), R.id.l_share_view);
		ShareActivity share = follow();
		((TextView) share.findViewById(R.id.share_content_text)).setText("一起来练题");
		click(share, R.id.sms);
		assertShared("短信", "一起来练题");

		// Sharing from WebActivity sends the page title and URL joined by one space.
		String url = "http://www.site.example/news/1.html";
		click(start(WebActivity.class, new Intent(app(), WebActivity.class)
				.putExtra("title", "考试动态").putExtra("url", url)), R.id.titlebar_back_shere);
		click(follow(), R.id.qq);
		assertShared("QQ", "考试动态 " + url);
	}

	@Test
	public void updateItemGivesLastCheckAnswer() throws Exception {
		loggedIn(PHONE, PASS);
		// This activity is only created, without the further lifecycle steps that setup runs, and
		// the update item then answers with the network-error toast. Fully started with version
		// code 0, it reports the app is current. With 2, it shows a new-version dialog.
		click(Robolectric.buildActivity(MainActivity.class).create().get(), R.id.l_update_view);
		assertEquals("网络异常，请稍后再试", toast());

		click(main(), R.id.l_update_view);
		assertEquals("当前已是最新版本", toast());

		UmengUpdateAgent.latestVersionCode = 2;
		click(main(), R.id.l_update_view);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void cleanCacheRemovesCacheFiles() throws Exception {
		// One file each in the internal cache, the external cache and an image folder on external
		// storage. Cleaning the cache must remove all three and report success.
		File[] files = { new File(app().getCacheDir(), "a.tmp"), new File(app().getExternalCacheDir(), "b.tmp"),
				new File(Environment.getExternalStorageDirectory(), "image/c.png") };
		for (File file : files) {
			file.getParentFile().mkdirs();
			assertTrue(file.createNewFile());
		}
		click(main(), R.id.l_cleancache_view);
		for (File file : files) {
			assertFalse(file.getPath(), file.exists());
		}
		assertEquals("清除成功", toast());
	}

	@Test
	public void contactDialsOrOpensQqChat() throws Exception {
		// With no QQ package installed, the contact item opens the dialer. Once the package is
		// installed, it opens a chat URI with the mqqwpa scheme instead.
		MainActivity main = main();
		click(main, R.id.l_informme_view);
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(app().getPackageManager()).installPackage(qq);
		click(main, R.id.l_informme_view);
		Intent chat = nextStarted();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertTrue(chat.getDataString().startsWith("mqqwpa://im/chat?"));
	}

	@Test
	public void aboutUsShowsVersion() throws Exception {
		click(main(), R.id.l_aboutus_view);
		AboutUsActivity about = follow();
		assertEquals("关于我们", text(about, R.id.titlebar_title));
		assertEquals("V1.0", text(about, R.id.aboutus_version_tv));
	}

	@Test
	public void userCenterShowsUserAndReturnsNewAvatar() throws Exception {
		MainActivity main = main();
		// The stored photo path is loaded into the menu avatar. The badge stays visible until the
		// user view is clicked.
		waitFor(() -> main.l_user_photo.getDrawable() != null);
		assertEquals(View.VISIBLE, main.badge.getVisibility());
		click(main, R.id.l_user_view);
		assertEquals(View.GONE, main.badge.getVisibility());
		Intent opened = nextStarted();
		UserCenterActivity center = start(UserCenterActivity.class, opened);
		assertEquals("张老师", text(center, R.id.user_nickname_tv));
		assertEquals(PHONE, text(center, R.id.user_phone_tv));
		assertEquals("20积分", text(center, R.id.user_score_tv));
		waitFor(() -> ((ImageView) center.findViewById(R.id.user_photo)).getDrawable() != null);

		click(center, R.id.user_inform_view);
		assertEquals(UserInformActivity.class.getName(), nextStarted().getComponent().getClassName());

		click(center, R.id.user_photo);
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File png = new File(app().getFilesDir(), "avatar.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picked 3x2 PNG becomes the avatar. Turning off invalid image data makes the decoder
		// reject the text file, so a failure toast appears and the avatar keeps width 3. Going
		// back passes the new avatar to the main screen.
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File text = new File(app().getFilesDir(), "avatar.txt");
		Files.write(text.toPath(), "not an image".getBytes());
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		waitForToast("图片读取失败");
		assertEquals(3, ((BitmapDrawable) ((ImageView) center.findViewById(R.id.user_photo)).getDrawable()).getBitmap().getWidth());
		click(center, R.id.titlebar_back_bt);
		assertTrue(center.isFinishing());
		shadowOf(main).receiveResult(opened, shadowOf(center).getResultCode(), shadowOf(center).getResultIntent());
		assertEquals(3, ((BitmapDrawable) main.l_user_photo.getDrawable()).getBitmap().getWidth());

		// A stored photo that is not an image yields a drawable with a null bitmap. The avatar is
		// then drawn onto a canvas with that null bitmap.
		app().getSharedPreferences(StaticClass.USERINFO, 0).edit().putString(StaticClass.USERPHOTO, "uploadfile/data.txt").commit();
		MainActivity undecoded = start(MainActivity.class);
		waitFor(() -> ((BitmapDrawable) undecoded.l_user_photo.getDrawable()).getBitmap() == null);
		undecoded.l_user_photo.draw(new Canvas(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * The message id is "m" plus titleid, the notification id is titleid plus 100, and the JSON
	 * extra carries titleid and a news URL built from it.
	 */
	private static void push(String action, int titleid, String title) {
		app().sendBroadcast(new Intent(action).setPackage(app().getPackageName())
				.putExtra(JPushInterface.EXTRA_MSG_ID, "m" + titleid)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, titleid + 100)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"titleid\":" + titleid
						+ ",\"url\":\"http://www.site.example/news/" + titleid + ".html\"}"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushMessageIsListedOpenedAndDeleted() throws Exception {
		// Seconds taken before and after the received broadcast bracket the stored time. The shown
		// time, parsed in the Asia/Shanghai zone, must fall between them.
		long before = System.currentTimeMillis() / 1000;
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 7, "报名开始");
		long after = System.currentTimeMillis() / 1000;
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, 7, "报名开始");
		UserInformActivity inform = follow();
		ListView list = inform.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("报名开始", ((TextView) row.findViewById(R.id.title)).getText().toString());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		long shown = format.parse(((TextView) row.findViewById(R.id.time)).getText().toString()).getTime() / 1000;
		assertTrue(shown >= before && shown <= after);

		// A row click opens WebActivity with the title and the URL from the JSON extra. A long
		// click removes the row from the list and from the stored messages.
		list.performItemClick(row, 0, 0);
		Intent web = nextStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("报名开始", web.getStringExtra("title"));
		assertEquals("http://www.site.example/news/7.html", web.getStringExtra("url"));

		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(new MessageQushDAO(app()).findAll().isEmpty());
	}

	@Test
	public void messagePushStoredOncePerTitleDeletedByTitle() {
		// Sending titleid 5 twice stores it once. The later title 6 comes first from findAll, so
		// deleting the second entry removes title 5 and leaves only 6.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 5, "第一条");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 5, "第一条");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 6, "第二条");
		MessageQushDAO dao = new MessageQushDAO(app());
		List<UserInfomBean> all = dao.findAll();
		assertEquals(2, all.size());
		assertEquals("第二条", all.get(0).getTitle());
		dao.delete(all.get(1));
		all = dao.findAll();
		assertEquals(1, all.size());
		assertEquals(6, all.get(0).getTitleid());
	}
}
