/*
 * Shows the about page: a title bar whose back button closes the screen, and the app's version
 * name read from the package manager.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvolio.util.ExitAPP;

/**
 * 关于我们
 */
public class AboutUsActivity extends Activity {

	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private TextView aboutus_version_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.aboutus);

		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("关于我们");

		//获取版本号
		aboutus_version_tv = (TextView) findViewById(R.id.aboutus_version_tv);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The text is V followed by the versionName. If the lookup throws, the exception is
			// only logged and the label keeps whatever text the layout gave it.
			aboutus_version_tv.setText("V" + info.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
