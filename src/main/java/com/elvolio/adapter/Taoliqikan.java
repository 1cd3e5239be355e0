/*
 * Carries one journal issue: column id, cover image address, name, description, time and file
 * address, all fixed at construction. catid has no getter, so callers can read only the other five
 * values.
 */
package com.elvolio.adapter;

/**
 * 期刊bean
 * 
 */

public class Taoliqikan {

	private int catid; // 栏目id
	private String thumb; // 封面图片地址
	private String title; // 期刊名称
	private String description; // 简介
	/**
	 * Seconds since 1970, as the server sends it.
	 */
	private String time; // 时间
	private String url; // 期刊文件地址

	public Taoliqikan(int catid, String thumb, String title,
			String description, String time, String url) {
		this.catid = catid;
		this.thumb = thumb;
		this.title = title;
		this.description = description;
		this.time = time;
		this.url = url;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getTime() {
		return time;
	}

	public String getUrl() {
		return url;
	}

}
