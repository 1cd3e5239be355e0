package com.elvolio.adapter;

/**
 * 笔面试资料bean
 * 
 */

public class BiMianshiziliaoBean {

	private String id; // 资料id
	private String title; // 标题
	/**
	 * Seconds since 1970, as the server sends it.
	 */
	private String time; // 时间
	/**
	 * 0 is free; any other value is the points it costs.
	 */
	private int permission; // 权限
	private String summary; // 摘要
	private String url; // 资料地址

	public BiMianshiziliaoBean(String id, String title, String time,
			int permission, String summary, String url) {
		this.id = id;
		this.title = title;
		this.time = time;
		this.permission = permission;
		this.summary = summary;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public int getPermission() {
		return permission;
	}

	public String getSummary() {
		return summary;
	}

	public String getUrl() {
		return url;
	}

}
