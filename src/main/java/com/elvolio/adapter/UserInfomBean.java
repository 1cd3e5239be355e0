package com.elvolio.adapter;

/**
 * 用户消息bean
 * 
 */

public class UserInfomBean {

	private int titleid; // 消息id
	private String title; // 标题
	/**
	 * Seconds since 1970.
	 */
	private String time; // 时间
	private String url; // 消息地址
	private int pushid; // 推送id

	/**
	 * The argument order matches the messagepush columns after id.
	 */
	public UserInfomBean(int titleid, String title, String time, String url,
			int pushid) {
		this.titleid = titleid;
		this.title = title;
		this.time = time;
		this.url = url;
		this.pushid = pushid;
	}

	public int getTitleid() {
		return titleid;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

	public int getPushid() {
		return pushid;
	}

}
