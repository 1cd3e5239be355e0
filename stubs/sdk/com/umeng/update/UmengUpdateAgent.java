// Plain stand-in for the update SDK; the vendor's update service can't run here.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 检查更新：latestVersionCode 是服务端最新的 versionCode（0 表示没有），与已安装的 versionCode 比较。
 */
public class UmengUpdateAgent {

	public static int latestVersionCode = 0;

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/** 结果稍后在主线程交给监听器 */
	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Decides from the static latestVersionCode instead of asking the update service,
				// as the SDK's update does.
				if (latestVersionCode > installedVersionCode(context)) {
					listener.onUpdateReturned(0, new UpdateResponse(latestVersionCode));
				} else {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	public static void forceUpdate(Context context) {
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("新版本：" + latestVersionCode + "，是否更新？")
				.setPositiveButton("立即更新", null)
				.setNegativeButton("以后再说", null)
				.show();
	}

	private static int installedVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
