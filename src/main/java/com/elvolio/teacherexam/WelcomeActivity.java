/*
 * Shows a welcome page with one button. The button records in the welcomePage preferences that the
 * page has been seen, opens MainLoginActivity with the alpha_in and alpha_out animations, and
 * closes this screen so Back does not return to it.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elvolio.util.ExitAPP;

/**
 * 欢迎页，只在第一次启动时由SplashActivity打开
 */
public class WelcomeActivity extends Activity {

	private Button welcome_enter_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.welcome);

		welcome_enter_bt = (Button) findViewById(R.id.welcome_enter_bt);
		welcome_enter_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记录已经进入过，SplashActivity以后不再打开欢迎页
				SharedPreferences settings = getSharedPreferences("welcomePage", MODE_PRIVATE);
				// commit writes the flag immediately, before the next screen starts. The key
				// fristload must be spelled the same wherever the flag is read.
				settings.edit().putBoolean("fristload", false).commit();
				startActivity(new Intent(WelcomeActivity.this, MainLoginActivity.class));
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				finish();
			}
		});
	}
}
