/*
 * Holds one exam question: its id, type, stem, option text, answer and explanation. Only the
 * constructor sets the fields and there are no setters, so a bean never changes after it is built.
 * Each getter returns its stored value unchanged, and any parsing of the option or answer text is
 * left to the caller.
 */
package com.elvolio.adapter;

/**
 * 试题bean
 * 
 */

public class ExamBean {

	private int questionid; // 题目id
	private int questiontype; // 题目类型
	private String question; // 题目
	private String questionselect; // 题目选项
	private String questionanswer; // 题目答案
	private String questiondescribe; // 题目解析

	/**
	 * The argument order matches the columns of wrongquestion and collectquestion after id.
	 */
	public ExamBean(int questionid, int questiontype, String question,
			String questionselect, String questionanswer,
			String questiondescribe) {
		this.questionid = questionid;
		this.questiontype = questiontype;
		this.question = question;
		this.questionselect = questionselect;
		this.questionanswer = questionanswer;
		this.questiondescribe = questiondescribe;
	}

	public int getQuestionid() {
		return questionid;
	}

	public int getQuestiontype() {
		return questiontype;
	}

	public String getQuestion() {
		return question;
	}

	public String getQuestionselect() {
		return questionselect;
	}

	public String getQuestionanswer() {
		return questionanswer;
	}

	public String getQuestiondescribe() {
		return questiondescribe;
	}

}
