/*
 * Lists past exam papers in zhentilist_item rows and fills each row with the paper name, its
 * length in minutes and its full score, each wrapped in a fixed Chinese label.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elvolio.teacherexam.R;

import java.util.List;

/**
 * 真题试卷列表 adapter
 * 
 */

public class ZhentiListAdapter extends CommonAdapter<ZhentiListBean> {

	public ZhentiListAdapter(Context mContext, List<ZhentiListBean> mDatas) {
		super(mContext, mDatas, R.layout.zhentilist_item);
	}

	@Override
	public void convert(ViewHolder holder, ZhentiListBean bean) {
		// 试卷名称
		TextView title_tv = holder.getView(R.id.title_tv);
		title_tv.setText(bean.getTitle());

		// 考试时长：90 显示为 "时间：90分钟"
		TextView usetime_tv = holder.getView(R.id.usetime_tv);
		usetime_tv.setText("时间：" + bean.getUsetime() + "分钟");

		// 满分
		TextView score_tv = holder.getView(R.id.score_tv);
		// A full score of 100 becomes the text 满分：100分, because the int is joined into the string
		// as decimal digits.
		score_tv.setText("满分：" + bean.getScore() + "分");
	}

}
