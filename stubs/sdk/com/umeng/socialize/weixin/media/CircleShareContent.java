// Plain stand-in for the share SDK's WeChat Moments content; the vendor's share service can't run here.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.PlatformShareContent;
import com.umeng.socialize.media.UMImage;

public class CircleShareContent extends PlatformShareContent {

	@Override
	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.WEIXIN_CIRCLE;
	}

	/** 分享面板只传文字，图片不带出 */
	public void setShareImage(UMImage image) {
	}
}
