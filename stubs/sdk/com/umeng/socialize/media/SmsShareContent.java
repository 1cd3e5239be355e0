// Plain stand-in for the share SDK's SMS content; the vendor's share service can't run here.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends PlatformShareContent {

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SMS;
	}
}
