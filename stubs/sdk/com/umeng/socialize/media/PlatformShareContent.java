// Plain stand-in for the share SDK's per-platform content; the vendor's share service can't run here.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 某个平台单独的分享内容：文字、标题、目标链接。
 */
public abstract class PlatformShareContent {

	private String shareContent;
	private String title;
	private String targetUrl;

	public abstract SHARE_MEDIA getPlatform();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
