// Plain stand-in for the share SDK's log helper; the vendor's share service can't run here.
package com.umeng.socialize.utils;

public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
