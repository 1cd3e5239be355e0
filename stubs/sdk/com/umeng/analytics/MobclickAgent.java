// Plain stand-in for the analytics SDK; the vendor's statistics service can't run here.
package com.umeng.analytics;

public class MobclickAgent {

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
