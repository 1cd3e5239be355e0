/*
 * Feeds an ExpandableListView with chapters as groups and their knowledge points as children,
 * reading both from lists the caller supplies. Group and child rows come through ViewHolder from
 * two separate layouts, and each row shows only the chapter name or the point name. Ids are plain
 * positions and hasStableIds returns false, so an id means nothing once the lists change.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvolio.teacherexam.R;

import java.util.List;

/**
 * 章节练习 二级列表adapter
 * 
 */

public class ExpandAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Both lists are held as given and indexed together: group i's children are mChilds.get(i).
	 */
	private List<ZhangjieGroupBean> mGroups; // 章节
	private List<List<ZhangjieChildBean>> mChilds; // 各章节的知识点

	public ExpandAdapter(Context mContext, List<ZhangjieGroupBean> mGroups,
			List<List<ZhangjieChildBean>> mChilds) {
		this.mContext = mContext;
		this.mGroups = mGroups;
		this.mChilds = mChilds;
	}

	@Override
	public int getGroupCount() {
		return mGroups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// mChilds must have an entry for every group index, even if that entry is an empty list; a
		// missing entry makes get throw here.
		return mChilds.get(groupPosition).size();
	}

	@Override
	public ZhangjieGroupBean getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public ZhangjieChildBean getChild(int groupPosition, int childPosition) {
		return mChilds.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only when paired with their
		// group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// ViewHolder.get returns the holder kept in a recycled row's tag, so any row passed back
		// here must have been built from this same group layout.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
				R.layout.zhangjie_group_item);
		// 章节名称
		TextView group_name = holder.getView(R.id.group_name);
		group_name.setText(getGroup(groupPosition).getChapterName());
		return holder.getConvertView();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
				R.layout.zhangjie_child_item);
		// 知识点名称
		TextView child_name = holder.getView(R.id.child_name);
		child_name.setText(getChild(groupPosition, childPosition).getPartName());
		return holder.getConvertView();
	}

	// 子项可选中，点击时才会回调onChildClick
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false would make child rows unclickable, and the list would then never deliver
		// child clicks.
		return true;
	}

}
