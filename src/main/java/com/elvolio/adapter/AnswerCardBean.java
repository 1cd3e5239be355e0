/*
 * Holds one answer-card entry, a question number and whether it has been answered;
 * AnswerCardAdapter reads both to label and style a cell.
 */
package com.elvolio.adapter;

/**
 * 答题卡bean
 * 
 */

public class AnswerCardBean {
	private int id; // 题号
	private boolean isanswer; // 是否已答

	public AnswerCardBean(int id, boolean isanswer) {
		this.id = id;
		this.isanswer = isanswer;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isanswer() {
		return isanswer;
	}

	public void setIsanswer(boolean isanswer) {
		this.isanswer = isanswer;
	}

}
