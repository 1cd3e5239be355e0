/*
 * Process-wide singleton that collects each activity given to addActivity. On exit it finishes
 * those not already finishing, then empties the list so later additions start fresh.
 */
package com.elvolio.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的界面，退出时关闭仍在的界面。
 */
public class ExitAPP {

	private static final ExitAPP instance = new ExitAPP();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ExitAPP getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
