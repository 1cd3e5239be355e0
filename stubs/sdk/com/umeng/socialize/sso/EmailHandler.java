// Plain stand-in for the share SDK's e-mail handler; the vendor's share service can't run here.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EmailHandler extends UMSsoHandler {

	/** 不在分享按钮的六个平台里 */
	@Override
	public SHARE_MEDIA getPlatform() {
		return null;
	}
}
