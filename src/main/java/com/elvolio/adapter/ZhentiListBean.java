/*
 * Holds one past exam paper: its id, name, length in minutes and full score, set once in the
 * constructor and read by ZhentiListAdapter for its rows.
 */
package com.elvolio.adapter;

/**
 * 真题试卷bean
 * 
 */

public class ZhentiListBean {

	private int id; // 试卷id
	private String title; // 试卷名称
	private int usetime; // 考试时长（分钟）
	private int score; // 满分

	public ZhentiListBean(int id, String title, int usetime, int score) {
		this.id = id;
		this.title = title;
		this.usetime = usetime;
		this.score = score;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getUsetime() {
		return usetime;
	}

	public int getScore() {
		return score;
	}

}
