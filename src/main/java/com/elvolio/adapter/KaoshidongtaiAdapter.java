/*
 * Renders one exam-news row per bean: the title, the summary indented with two ideographic spaces,
 * and a date-time converted from epoch seconds in the Asia/Shanghai zone.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.widget.TextView;

import com.elvolio.teacherexam.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 考试动态 adapter
 * 
 */

public class KaoshidongtaiAdapter extends CommonAdapter<KaoshidongtaiBean> {

	public KaoshidongtaiAdapter(Context mContext,
			List<KaoshidongtaiBean> mDatas) {
		super(mContext, mDatas, R.layout.main_kaoshidongtai_item);

	}

	@Override
	public void convert(ViewHolder holder, KaoshidongtaiBean bean) {
		// 标题
		TextView title = holder.getView(R.id.title);
		title.setText(bean.getTitle());
		// 摘要
		TextView summary = holder.getView(R.id.summary);
		summary.setText("\u3000\u3000" + bean.getSummary());
		// 时间
		TextView time = holder.getView(R.id.time);
		// 把秒数化为日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale // 设置日期格式
						.getDefault());
		sdf.setTimeZone(TimeZone // 获取时区
				.getTimeZone("Asia/Shanghai")); // 设置时区
		// Seconds times 1000 give milliseconds; because the zone is UTC+8, a value of 0 is shown
		// as 1970-01-01 08:00:00.
		long cc_time = Long.valueOf(bean.getTime());
		String d = sdf.format(new Date(cc_time * 1000)); // 显示时间
		time.setText(d);

	}

}
