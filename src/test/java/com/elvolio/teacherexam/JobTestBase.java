package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.elvolio.adapter.StaticClass;
import com.elvolio.img.ImageWorker;
import com.elvolio.util.HttpClientUtil;
import com.elvolio.util.SimpleCrypto;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.ExamServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server of stubs/, with the user the server knows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	static final String PHONE = "13812345678";
	static final String PASS = "abc123";

	/** Requests of the app's shared client that have not yet run to their end. */
	private static final AtomicInteger requests = new AtomicInteger();
	private static final ExecutorService REQUESTS = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>()) {
		@Override
		public void execute(Runnable request) {
			requests.incrementAndGet();
			super.execute(() -> {
				try {
					request.run();
				} finally {
					requests.decrementAndGet();
				}
			});
		}
	};

	@Before
	public void startServer() {
		ExamServer.start();
		HttpClientUtil.getClient().setThreadPool(REQUESTS);
	}

	/**
	 * Ends the test only once the app work it started has run out (requests, image loads, the
	 * app's own threads) and what that work posted has run, so none of it lands in the next test.
	 */
	@After
	public void finishAppWork() throws Exception {
		Field field = ImageWorker.class.getDeclaredField("executor");
		field.setAccessible(true);
		ThreadPoolExecutor images = (ThreadPoolExecutor) field.get(null);
		BooleanSupplier done = () -> {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread.getClass().getName().startsWith("com.elvolio.")) {
					return false;
				}
			}
			return requests.get() == 0 && images.getActiveCount() == 0 && images.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle();
		};
		do {
			waitFor(done);
			Thread.sleep(50);
		} while (!done.getAsBoolean());
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Lets the main looper and the app's background requests run until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		waitFor(10000, condition);
	}

	static void waitFor(long millis, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(app(), type));
	}

	/** Waits for the next activity the app starts and returns its intent. */
	static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Starts the activity named by the next intent the app sends, as the host would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow() throws ClassNotFoundException {
		Intent intent = nextStarted();
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static void waitForToast(String text) {
		waitFor(() -> text.equals(toast()));
	}

	/** The stored login that LoginActivity leaves behind, as LoginClass reads it. */
	static SharedPreferences loggedIn(String phone, String pass) throws Exception {
		SharedPreferences prefs = app().getSharedPreferences(StaticClass.USERINFO, 0);
		prefs.edit().putString(StaticClass.USERPHONE, phone)
				.putString(StaticClass.USERPASS, SimpleCrypto.encrypt(StaticClass.masterpassword, pass))
				.commit();
		return prefs;
	}
}
