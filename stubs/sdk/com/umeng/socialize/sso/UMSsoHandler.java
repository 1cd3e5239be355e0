// Plain stand-in for the share SDK's platform handler; the vendor's share service can't run here.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareConfig;

/**
 * 一个分享平台：platform 为 null 的平台不在分享按钮里。
 */
public abstract class UMSsoHandler {

	private String targetUrl;

	public abstract SHARE_MEDIA getPlatform();

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	/** 加入全局的平台配置 */
	public void addToSocialSDK() {
		ShareConfig.getInstance().setSsoHandler(this);
	}

	/** 本地不做授权，没有要处理的结果 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
