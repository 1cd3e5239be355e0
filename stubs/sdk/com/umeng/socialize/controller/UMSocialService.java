// Plain stand-in for the share SDK's share service; the vendor's share service can't run here.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.PlatformShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 分享：把文字（有目标链接时附上链接）交给系统的分享面板。
 */
public class UMSocialService {

	private String content;
	private final Map<SHARE_MEDIA, PlatformShareContent> contents = new HashMap<SHARE_MEDIA, PlatformShareContent>();

	public void setShareContent(String content) {
		this.content = content;
	}

	/** 分享面板只传文字，图片不带出 */
	public void setShareMedia(UMImage image) {
	}

	/** 某个平台自己的内容 */
	public void setShareMedia(PlatformShareContent media) {
		contents.put(media.getPlatform(), media);
	}

	public ShareConfig getConfig() {
		return ShareConfig.INSTANCE;
	}

	/** listener: 应用传 null，不回调 */
	public void directShare(Activity activity, SHARE_MEDIA platform, Object listener) {
		String text = content;
		String title = null;
		String url = null;
		UMSsoHandler handler = ShareConfig.INSTANCE.handlerOf(platform);
		if (handler != null) {
			url = handler.getTargetUrl();
		}
		PlatformShareContent media = contents.get(platform);
		if (media != null) {
			text = media.getShareContent();
			title = media.getTitle();
			if (media.getTargetUrl() != null) {
				url = media.getTargetUrl();
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
		if (title != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, title);
		}
		// This stub opens Android's share chooser with plain text, while the share SDK's
		// directShare shares straight to the named platform.
		activity.startActivity(Intent.createChooser(send, platform.getName()));
	}
}
