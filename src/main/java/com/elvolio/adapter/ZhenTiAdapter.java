/*
 * Shows a list of subjects using one zhenti_item row per ZhenTiBean and fills in only the subject
 * name; CommonAdapter supplies row reuse and item lookup.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elvolio.teacherexam.R;

import java.util.List;

/**
 * 真题科目 adapter
 * 
 */

public class ZhenTiAdapter extends CommonAdapter<ZhenTiBean> {

	public ZhenTiAdapter(Context mContext, List<ZhenTiBean> mDatas) {
		super(mContext, mDatas, R.layout.zhenti_item);
	}

	@Override
	public void convert(ViewHolder holder, ZhenTiBean bean) {
		// 科目名称
		TextView section_tv = holder.getView(R.id.section_tv);
		section_tv.setText(bean.getSection());
	}

}
