/*
 * Feeds an exam pager by building one question fragment per ExamBean, either the choice-question
 * screen or the shared screen for all other types, and hands that question's fields to it as
 * arguments. The page count is the list size. The constructor keeps the list reference it is given
 * rather than a copy.
 */
package com.elvolio.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elvolio.teacherexam.ExamChoiceTestFragment;
import com.elvolio.teacherexam.ExamSubjectiveTestFragment;

import java.util.List;

/**
 * 考试Fragment adapter
 * 
 */

public class FragmentAdapter extends FragmentStatePagerAdapter {

	private List<ExamBean> mDatas;

	public FragmentAdapter(FragmentManager fm, List<ExamBean> list) {
		super(fm);
		mDatas = list;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		int type = mDatas.get(position).getQuestiontype(); // 题目类型
		int questionid = mDatas.get(position).getQuestionid(); // 题目id
		String question = mDatas.get(position).getQuestion(); // 题目
		String questionselect = mDatas.get(position).getQuestionselect(); // 题目
																					// 选项
		String questionanswer = mDatas.get(position).getQuestionanswer(); // 题目答案
		String questiondescribe = mDatas.get(position).getQuestiondescribe(); // 题目解析

		// Types 1 and 2 go to ExamChoiceTestFragment, and every other value, such as 3, goes to
		// ExamSubjectiveTestFragment. Both branches write the same seven keys, so either fragment
		// reads position, type, id, text, options, answer and explanation by the same names.
		if (type == 1 || type == 2) {
			fragment = new ExamChoiceTestFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			args.putInt("type", type);
			args.putInt("questionid", questionid);
			args.putString("question", question);
			args.putString("questionselect", questionselect);
			args.putString("questionanswer", questionanswer);
			args.putString("questiondescribe", questiondescribe);
			fragment.setArguments(args);

		} else {
			// 其余题型在同一个界面展示。
			fragment = new ExamSubjectiveTestFragment();
			Bundle args = new Bundle();
			args.putInt("position", position);
			args.putInt("type", type);
			args.putInt("questionid", questionid);
			args.putString("question", question);
			args.putString("questionselect", questionselect);
			args.putString("questionanswer", questionanswer);
			args.putString("questiondescribe", questiondescribe);
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

}
