/*
 * Renders one material list row per bean: the title, a yyyy-MM-dd date converted from epoch
 * seconds in the Asia/Shanghai zone, a permission label that reads free or shows a point cost, and
 * the summary.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.elvolio.teacherexam.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 笔面试资料 adapter
 * 
 */

public class BiMianshiziliaoAdapter extends CommonAdapter<BiMianshiziliaoBean> {

	public BiMianshiziliaoAdapter(Context mContext,
			List<BiMianshiziliaoBean> mDatas) {
		super(mContext, mDatas, R.layout.main_bimianshiziliao_item);

	}

	@Override
	public void convert(ViewHolder holder, BiMianshiziliaoBean bean) {

		// 标题
		TextView title_tv = holder.getView(R.id.title_tv);
		title_tv.setText(bean.getTitle());
		// 时间
		TextView time_tv = holder.getView(R.id.time_tv);
		// 把秒数化为日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale// 设置日期格式:年-月-日
				.getDefault());
		sdf.setTimeZone(TimeZone // 获取时区
				.getTimeZone("Asia/Shanghai")); // 设置时区
		// The stored time is in seconds, and multiplying by 1000 gives the milliseconds Date
		// expects; for example, 86400 becomes 86400000, shown as 1970-01-02.
		long cc_time = Long.valueOf(bean.getTime());
		String d = sdf.format(new Date(cc_time * 1000)); // 显示时间
		time_tv.setText(d);

		// 权限
		TextView permission_tv = holder.getView(R.id.permission_tv);
		// Zero means free and is shown in green; any other value, such as 5, is shown as 权限：5积分 in
		// orange.
		if (bean.getPermission() == 0) {
			permission_tv.setText("权限：免费");
			permission_tv.setTextColor(Color.parseColor("#00bb9c"));
		} else {
			permission_tv.setText("权限：" + bean.getPermission() + "积分");
			permission_tv.setTextColor(Color.parseColor("#ea8010"));
		}

		// 摘要
		TextView summary_tv = holder.getView(R.id.summary_tv);
		summary_tv.setText(bean.getSummary());

	}

}
