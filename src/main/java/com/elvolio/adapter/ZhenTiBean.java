/*
 * Holds one subject for the past-paper list: its id and the name that ZhenTiAdapter shows.
 */
package com.elvolio.adapter;

/**
 * 真题科目bean
 * 
 */

public class ZhenTiBean {

	private int sectionId; // 科目id
	private String section; // 科目名称

	public ZhenTiBean(int sectionId, String section) {
		this.sectionId = sectionId;
		this.section = section;
	}

	public int getSectionId() {
		return sectionId;
	}

	public String getSection() {
		return section;
	}

}
