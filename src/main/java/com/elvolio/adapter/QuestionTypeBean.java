/*
 * Holds one question type: its id, name, question count and a url. The three-argument constructor
 * leaves typeId at the int default of 0, so code that needs the id must use the four-argument form
 * or call setTypeId.
 */
package com.elvolio.adapter;

/**
 * 题目类型bean
 * 
 */

public class QuestionTypeBean {

	private int typeId; // 类型ID
	private String typeName; // 类型
	private int questionCount; // 题目数量
	/**
	 * This value is not displayed by QuestionTypeAdapter and is only stored and returned by the
	 * accessors here.
	 */
	private String url;
	
	
	public QuestionTypeBean(int typeId, String typeName, int questionCount,
			String url) {
		super();
		this.typeId = typeId;
		this.typeName = typeName;
		this.questionCount = questionCount;
		this.url = url;
	}

	public QuestionTypeBean(String typeName, int questionCount, String url) {
		super();
		this.typeName = typeName;
		this.questionCount = questionCount;
		this.url = url;
	}

	public int getTypeId() {
		return typeId;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getQuestionCount() {
		return questionCount;
	}
	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
