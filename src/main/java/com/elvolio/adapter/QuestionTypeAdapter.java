/*
 * Renders one question-type row per QuestionTypeBean with its name and a total-count label; the id
 * and url of the bean are not shown.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elvolio.teacherexam.R;

import java.util.List;

/**
 * 题目类型 adapter
 * 
 */

public class QuestionTypeAdapter extends CommonAdapter<QuestionTypeBean> {
	public QuestionTypeAdapter(Context mContext, List<QuestionTypeBean> mDatas) {
		super(mContext, mDatas, R.layout.zhangjie_questiontype_item);
	}

	@Override
	public void convert(ViewHolder holder, QuestionTypeBean bean) {
		// 类型名称
		TextView typename = holder.getView(R.id.type_name);
		typename.setText(bean.getTypeName());

		// 题目数量
		TextView questioncount = holder.getView(R.id.question_count);
		// A count of 12 is shown as 共12题.
		questioncount.setText("共" + bean.getQuestionCount() + "题");
	}

}
