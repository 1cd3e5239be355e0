/*
 * Carries one book listing: its title, summary, current and original price, cover image address,
 * purchase address and reading address, all fixed at construction. Prices stay as the strings they
 * were given, so any formatting or comparison is up to the caller, and id has no getter.
 */
package com.elvolio.adapter;

/**
 * 图书教材bean
 * 
 */

public class TushujiaocaiBean {

	private int id; // 图书id
	private String title; // 书名
	private String summary; // 摘要
	private String price; // 当前价格
	private String oldPrice; // 原始价格
	private String imgUrl; // 封面图片地址
	private String tburl; // 购买地址
	private String url; // 阅读地址

	public TushujiaocaiBean(int id, String title, String summary,
			String price, String oldPrice, String imgUrl, String tburl,
			String url) {
		this.id = id;
		this.title = title;
		this.summary = summary;
		this.price = price;
		this.oldPrice = oldPrice;
		this.imgUrl = imgUrl;
		this.tburl = tburl;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getPrice() {
		return price;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTburl() {
		return tburl;
	}

	public String getUrl() {
		return url;
	}

}
