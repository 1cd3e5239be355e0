// Plain stand-in for the update SDK's answer; the vendor's update service can't run here.
package com.umeng.update;

public class UpdateResponse {

	public final int version; // 找到的 versionCode

	public UpdateResponse(int version) {
		this.version = version;
	}
}
