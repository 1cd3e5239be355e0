/*
 * Plays the host's part for the start command: under Robolectric it runs the app's launcher
 * activity against ExamServer, lets the main looper run as time passes, starts each activity the
 * app asks for and prints each screen it reaches (the activity and its visible texts).
 */
package stubserver;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvolio.teacherexam.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void run() throws Exception {
		ExamServer.start();
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(screen);
		// Ends once no screen has been asked for during ten seconds.
		for (int idle = 0; idle < 50; idle++) {
			Thread.sleep(200);
			ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				@SuppressWarnings("unchecked")
				Class<Activity> type = (Class<Activity>) Class.forName(next.getComponent().getClassName());
				screen = Robolectric.buildActivity(type, next).setup().get();
				print(screen);
				idle = 0;
			}
		}
	}

	private static void print(Activity activity) {
		shadowOf(activity.getMainLooper()).idleFor(Duration.ZERO);
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
