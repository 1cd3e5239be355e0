/*
 * Holds one knowledge point under a chapter: its id and display name, both set once in the
 * constructor.
 */
package com.elvolio.adapter;

/**
 * 章节练习 子项bean
 * 
 */

public class ZhangjieChildBean {

	private int partId; // 知识点id
	private String partName; // 知识点名称

	public ZhangjieChildBean(int partId, String partName) {
		this.partId = partId;
		this.partName = partName;
	}

	public int getPartId() {
		return partId;
	}

	public String getPartName() {
		return partName;
	}

}
