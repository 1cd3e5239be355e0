package com.elvolio.adapter;

/**
 * 考试动态bean
 * 
 */

public class KaoshidongtaiBean {

	private int id; // 文章id
	private String title; // 标题
	private String summary; // 摘要
	/**
	 * Seconds since 1970, as the server sends it.
	 */
	private String time; // 时间
	private String url; // 文章地址

	public KaoshidongtaiBean(int id, String title, String summary,
			String time, String url) {
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.time = time;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

}
