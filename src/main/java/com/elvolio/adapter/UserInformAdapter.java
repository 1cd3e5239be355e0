/*
 * Renders one user-message row per UserInfomBean with its title and a date-time converted from
 * epoch seconds, and lets callers delete a row by position.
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
 * 用户消息 adapter
 * 
 */

public class UserInformAdapter extends CommonAdapter<UserInfomBean> {

	public UserInformAdapter(Context mContext, List<UserInfomBean> mDatas) {
		super(mContext, mDatas, R.layout.userinfo_item);
	}

	/**
	 * Removes the entry from the list the base adapter displays, then calls notifyDataSetChanged
	 * so the list redraws. The position must be within 0 to size-1, or List.remove throws.
	 */
	public void remove(int position) {
		mDatas.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder holder, UserInfomBean bean) {
		// 标题
		TextView title = holder.getView(R.id.title);
		title.setText(bean.getTitle());

		// 时间
		TextView time = holder.getView(R.id.time);
		// 把秒数化为日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale // 设置日期格式
						.getDefault());
		sdf.setTimeZone(TimeZone // 获取时区
				.getTimeZone("Asia/Shanghai")); // 设置时区
		long cc_time = Long.valueOf(bean.getTime());
		String d = sdf.format(new Date(cc_time * 1000)); // 显示时间
		time.setText(d);

	}

}
