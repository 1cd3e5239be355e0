// Plain stand-in for the share SDK's platform list; the vendor's share service can't run here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), SINA("新浪微博"), SMS("短信");

	private final String name;

	SHARE_MEDIA(String name) {
		this.name = name;
	}

	/** 平台名称，作为分享面板的标题 */
	public String getName() {
		return name;
	}
}
