/*
 * Shows a full-screen splash screen, waits three seconds on a background thread and then routes
 * the user. On a first launch it opens the welcome page; otherwise it opens the main page when a
 * password is remembered, or the login page when not. The thread only reads preferences and posts
 * message code 100 or 200. Navigation runs in the Handler on the main thread. Back presses are
 * swallowed during the wait, and onResume/onPause report the page to Umeng analytics and JPush.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.elvolio.util.ExitAPP;

public class SplashActivity extends Activity {

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage, and with it
	 * startActivity, runs on the UI thread even though the message comes from the worker thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:			
				gotoWelcomeActivity();
				break;
			case 200:
				gotoMainPage();
				break;
			default:
				break;
			}
		};
	};
	private Intent intent;
	
	private static final String mContextName = "SplashActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		// 全屏(必须在setContentView之前)
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		
		new Thread() {
			public void run() {
				try {
					// An interrupt only prints the stack trace; routing still goes ahead, just
					// sooner.
					sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				SharedPreferences settings = getSharedPreferences("welcomePage",MODE_PRIVATE);
				// 取得相应的值
				Boolean fristload = settings.getBoolean("fristload", true);
				Message msg = new Message();
				// "fristload" defaults to true when the key is absent, so a fresh install sends
				// 100 and opens the welcome page.
				if (fristload) {
					msg.what = 100;
				} else {
					msg.what = 200;
				}
				handler.sendMessage(msg);
			};
		}.start();
	}

	private void gotoWelcomeActivity() {
		intent = new Intent(SplashActivity.this, WelcomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		// Finishing removes the splash from the back stack, so back on the next screen does not
		// return here.
		finish();
	}
	
	private void gotoMainPage() {
		//判断是否记住密码
		SharedPreferences userSettings = this.getSharedPreferences("userInfo",MODE_PRIVATE);		
		// Defaults to false, so without a saved flag the login page opens.
		boolean rb = userSettings.getBoolean("rememberPassword", false);
		if (rb) {
			intent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(intent);
		} else {
			intent = new Intent(SplashActivity.this, MainLoginActivity.class);
			startActivity(intent);
		}
		overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event is consumed so the splash cannot be left early; repeated
		// events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//友盟页面统计
		MobclickAgent.onPageStart(mContextName);
		//极光推送统计
		JPushInterface.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟页面统计
		MobclickAgent.onPageEnd(mContextName);
		//极光推送统计
		JPushInterface.onPause(this);
	}
}
