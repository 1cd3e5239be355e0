/*
 * Records one answered question: the user's answer beside the standard answer, the question's
 * number and id, the exam, subject, section and knowledge-point ids it belongs to, and its type.
 * The values are plain fields behind getters and setters, with no checks. The two constructors
 * differ only in _id, which one of them takes and the other leaves at 0 until set_id is called.
 */
package com.elvolio.adapter;

/**
 * 
 * 保存Bean 记录答题情况
 */
public class SavedateBean {

	private int _id; // 自增长id
	private int tihao; // 题号

	private int questionid; // 题目id
	private String userAnswer; // 用户答案
	private String questionAswer; // 标准答案
	private int examid; // 考试id
	private int knowsid; // 学科id
	private int sectionid; // 考点id
	private int sectionsubjectid; // 知识点id
	private int questiontype; // 题目类型

	/**
	 * The argument order differs from the field order, because tihao comes last after
	 * questiontype. Positional calls must follow this parameter list, not the field list.
	 */
	public SavedateBean(int _id, int questionid, String userAnswer,
			String questionAswer, int examid, int knowsid, int sectionid,
			int sectionsubjectid, int questiontype, int tihao) {
		this._id = _id;
		this.questionid = questionid;
		this.userAnswer = userAnswer;
		this.questionAswer = questionAswer;
		this.examid = examid;
		this.knowsid = knowsid;
		this.sectionid = sectionid;
		this.sectionsubjectid = sectionsubjectid;
		this.questiontype = questiontype;
		this.tihao = tihao;
	}

	public SavedateBean(int questionid, String userAnswer,
			String questionAswer, int examid, int knowsid, int sectionid,
			int sectionsubjectid, int questiontype, int tihao) {
		this.questionid = questionid;
		this.userAnswer = userAnswer;
		this.questionAswer = questionAswer;
		this.examid = examid;
		this.knowsid = knowsid;
		this.sectionid = sectionid;
		this.sectionsubjectid = sectionsubjectid;
		this.questiontype = questiontype;
		this.tihao = tihao;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getTihao() {
		return tihao;
	}

	public void setTihao(int tihao) {
		this.tihao = tihao;
	}

	public int getQuestionid() {
		return questionid;
	}

	public void setQuestionid(int questionid) {
		this.questionid = questionid;
	}

	public String getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(String userAnswer) {
		this.userAnswer = userAnswer;
	}

	public String getQuestionAswer() {
		return questionAswer;
	}

	public void setQuestionAswer(String questionAswer) {
		this.questionAswer = questionAswer;
	}

	public int getExamid() {
		return examid;
	}

	public void setExamid(int examid) {
		this.examid = examid;
	}

	public int getKnowsid() {
		return knowsid;
	}

	public void setKnowsid(int knowsid) {
		this.knowsid = knowsid;
	}

	/**
	 * The accessors for sectionid and sectionsubjectid use a lowercase letter after get and set,
	 * unlike the other accessors. Callers must use these exact names.
	 */
	public int getsectionid() {
		return sectionid;
	}

	public void setsectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public int getsectionsubjectid() {
		return sectionsubjectid;
	}

	public void setsectionsubjectid(int sectionsubjectid) {
		this.sectionsubjectid = sectionsubjectid;
	}

	public int getQuestiontype() {
		return questiontype;
	}

	public void setQuestiontype(int questiontype) {
		this.questiontype = questiontype;
	}

}
