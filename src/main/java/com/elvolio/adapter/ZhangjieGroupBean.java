/*
 * Holds one chapter for the chapter practice list: its id, its display name and the id of the
 * subject it belongs to, all set once at construction.
 */
package com.elvolio.adapter;

/**
 * 章节练习 分组bean
 * 
 */

public class ZhangjieGroupBean {

	private int chapterId; // 章节id
	private String chapterName; // 章节名称
	private int sectionsubjectid; // 所属科目id

	public ZhangjieGroupBean(int chapterId, String chapterName,
			int sectionsubjectid) {
		this.chapterId = chapterId;
		this.chapterName = chapterName;
		this.sectionsubjectid = sectionsubjectid;
	}

	public int getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public int getSectionsubjectid() {
		return sectionsubjectid;
	}

}
