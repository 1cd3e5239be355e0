// Plain stand-in for the push SDK's client API; the vendor's push service can't run here.
package cn.jpush.android.api;

import android.content.Context;

/**
 * 推送广播的 action 和 extra 名称。投递由推送服务（或测试）把广播发给接收者。
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.ACTION_REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.ACTION_MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.ACTION_NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.ACTION_NOTIFICATION_OPENED";

	public static final String EXTRA_MSG_ID = "cn.jpush.android.api.EXTRA_MSG_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.api.EXTRA_MESSAGE";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.api.EXTRA_NOTIFICATION_TITLE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.api.EXTRA_NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA_EXTRA";

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Empty in this stub; the push SDK's own method reports the opened notification to its
	 * service.
	 */
	public static void reportNotificationOpened(Context context, String msgId) {
	}
}
