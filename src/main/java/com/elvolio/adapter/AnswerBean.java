package com.elvolio.adapter;

/**
 * 答题记录bean
 * 
 */

public class AnswerBean {

	/**
	 * Question id once the question is answered; -1 while it has no answer.
	 */
	private int id; // 题目id
	private String answer; // 用户选择的答案
	private String score; // 主观题自评分数

	public AnswerBean(int id, String answer, String score) {
		this.id = id;
		this.answer = answer;
		this.score = score;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
