/*
 * Entry screen with two buttons. Register opens RegisterAActivity with LoginActivity.REGISTER
 * under the "intentIndex" extra, and login opens LoginActivity. The screen registers itself with
 * ExitAPP, and a Back press calls ExitAPP.exit instead of the default finish.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.elvolio.util.ExitAPP;

public class MainLoginActivity extends Activity implements OnClickListener{

	private Button mainlogin_login_bt;
	private Button mainlogin_register_bt;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with ExitAPP, whose exit is the action bound to the Back key below.
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.mainlogin);
		initview();
	}
	
	private void initview() {
		mainlogin_login_bt =(Button)findViewById(R.id.mainlogin_login_bt);
		mainlogin_register_bt =(Button)findViewById(R.id.mainlogin_register_bt);
		mainlogin_login_bt.setOnClickListener(this);
		mainlogin_register_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mainlogin_register_bt:
			intent =new Intent(this,RegisterAActivity.class);
			// Passes LoginActivity.REGISTER under intentIndex for RegisterAActivity to read.
			intent.putExtra("intentIndex", LoginActivity.REGISTER);
			startActivity(intent);
			break;
		case R.id.mainlogin_login_bt:
			intent =new Intent(this,LoginActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down event of Back is consumed; returning true suppresses the default back
		// handling, and every other key passes through to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ExitAPP.getInstance().exit();
			return true;

		}
		return super.dispatchKeyEvent(event);

	}

}
