/*
 * Fills one answer-card grid cell per AnswerCardBean: the cell shows the question number, and its
 * background image and text color show whether that question is answered.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.elvolio.teacherexam.R;

import java.util.List;

/**
 * 答题卡adapter
 * 
 */

public class AnswerCardAdapter extends CommonAdapter<AnswerCardBean> {

	public AnswerCardAdapter(Context mContext, List<AnswerCardBean> mDatas) {
		super(mContext, mDatas, R.layout.answercard_item);
	}

	@Override
	public void convert(ViewHolder holder, AnswerCardBean bean) {
		TextView position_tv = holder.getView(R.id.position_tv);
		// Appending "" turns the int id into text, so setText does not treat the number as a
		// resource id.
		position_tv.setText(bean.getId() + "");
		// Both branches set the background and the text color, so a reused cell never keeps the
		// previous question's style.
		if (bean.isanswer()) {
			position_tv.setBackgroundResource(R.mipmap.answercard_yesanswer_img);
			position_tv.setTextColor(Color.parseColor("#ffffff"));
		} else {
			position_tv.setBackgroundResource(R.mipmap.answercard_noanswer_img);
			position_tv.setTextColor(Color.parseColor("#ea8010"));
		}
	}

}
