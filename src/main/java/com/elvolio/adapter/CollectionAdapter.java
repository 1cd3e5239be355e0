/*
 * Lists favorited ExamBean questions, one row per bean showing only the question text, and logs
 * the data list and each question at error level while doing so.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.elvolio.teacherexam.R;

import java.util.List;

/**
 * 收藏夹adapter
 * 
 */

public class CollectionAdapter extends CommonAdapter<ExamBean> {

	private final String TAG = "CollectionAdapter";

	public CollectionAdapter(Context mContext, List<ExamBean> mDatas) {
		super(mContext, mDatas, R.layout.collection_item);
		Log.e(TAG, "mDatas" + mDatas);
	}

	@Override
	public void convert(ViewHolder holder, ExamBean bean) {
		Log.e(TAG, "Question" + bean.getQuestion());
		TextView title = holder.getView(R.id.title); // 题目
		title.setText(bean.getQuestion());

	}

}
