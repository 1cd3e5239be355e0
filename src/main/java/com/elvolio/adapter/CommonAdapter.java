package com.elvolio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用adapter
 * 
 */

public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	/**
	 * The list is held as given, so changes to it show after notifyDataSetChanged.
	 */
	protected List<T> mDatas;
	private int layoutId; // 每行的布局

	public CommonAdapter(Context mContext, List<T> mDatas, int layoutId) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row keeps its ViewHolder, and convert sets its views for the new item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
				layoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	// 绑定一行的数据
	public abstract void convert(ViewHolder holder, T item);

}
