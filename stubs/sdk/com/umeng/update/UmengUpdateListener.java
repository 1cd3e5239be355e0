// Plain stand-in for the update SDK's listener; the vendor's update service can't run here.
package com.umeng.update;

public interface UmengUpdateListener {

	/** updateStatus: 0 有更新，1 已是最新 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
