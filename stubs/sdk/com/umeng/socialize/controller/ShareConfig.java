// Plain stand-in for the share SDK's platform configuration; the vendor's share service can't run here.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 全局的平台配置：每个平台最后加入的处理器。
 */
public class ShareConfig {

	static final ShareConfig INSTANCE = new ShareConfig();

	private final Map<SHARE_MEDIA, UMSsoHandler> handlers = new HashMap<SHARE_MEDIA, UMSsoHandler>();

	public static ShareConfig getInstance() {
		return INSTANCE;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getPlatform(), handler);
	}

	/** 本地没有授权界面，不会有等待 requestCode 结果的处理器 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	UMSsoHandler handlerOf(SHARE_MEDIA platform) {
		return handlers.get(platform);
	}
}
