/*
 * Renders one leaderboard row per ScoreRankingBean: a rank label, an avatar loaded from an address
 * built from the user's photo name, a masked phone number, the score and a date. Ranks 1 to 3
 * replace the rank text with a trophy image and use a rank-specific color, and every other rank
 * shows the text in gray. Each adapter creates its own ImageFetcher and attaches the cache from
 * ImageCache.getInstance.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.img.ImageCache;
import com.elvolio.img.ImageFetcher;
import com.elvolio.img.ImageWorker;
import com.elvolio.teacherexam.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 考试排行 adapter
 * 
 */

public class ScoreRankingAdapter extends CommonAdapter<ScoreRankingBean> {

	private final String TAG = "ScoreRankingAdapter";
	/**
	 * This loader is created in the constructor, so it exists before any row is converted.
	 */
	private ImageWorker mImageLoader;
	

	public ScoreRankingAdapter(Context mContext, List<ScoreRankingBean> mDatas) {
		super(mContext, mDatas, R.layout.scoreranking_item);
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
	}

	@Override
	public void convert(ViewHolder holder, ScoreRankingBean bean) {

		// 奖杯
		ImageView trophy_iv = holder.getView(R.id.trophy_iv);

		// 排名
		TextView ranking_tv = holder.getView(R.id.ranking_tv);
		// The label is set for every row, even for ranks 1 to 3, where the switch below hides this
		// view.
		ranking_tv.setText("第" + bean.getRanking() + "名");

		// 头像
		ImageView userphoto_iv = holder.getView(R.id.userphoto_iv);
		Log.e(TAG, "touxiang:" + StaticClass.ExamUrl + bean.getUserphoto());
		mImageLoader.loadImage("http://exam.example/"
				+ bean.getUserphoto(), userphoto_iv, R.mipmap.ic_launcher);

		// 用户手机号，中间部分隐藏
		TextView userphone_tv = holder.getView(R.id.userphone_tv);
		// Keeps the characters at indices 0 to 2 and from index 7 on, dropping 3 to 6, so an
		// 11-character number becomes 3 characters, then **, then 4 characters. A value shorter
		// than 7 characters makes substring throw.
		String str = bean.getUserphone();
		String start = str.substring(0, 3);
		String end = str.substring(7, str.length());
		String result = start + "**" + end;
		userphone_tv.setText(result);

		// 分数
		TextView score_tv = holder.getView(R.id.score_tv);
		score_tv.setText(bean.getScore() + "分");

		// 时间
		TextView time_tv = holder.getView(R.id.time_tv);
		// 把秒数化为日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale// 设置日期格式:年-月-日
				.getDefault());
		sdf.setTimeZone(TimeZone // 获取时区
				.getTimeZone("Asia/Shanghai")); // 设置时区
		// Seconds times 1000 give milliseconds for Date; for example, 86400 is shown as 1970-01-02
		// in Asia/Shanghai.
		long cc_time = Long.valueOf(bean.getTime());
		String d = sdf.format(new Date(cc_time * 1000)); // 显示时间
		time_tv.setText(d);

		// 根据用户排名设置样式
		switch (bean.getRanking()) {

		// Every branch sets both visibilities and all three colors, so a reused row view drops the
		// previous row's trophy and color. A rank of 0 or below also falls through to the default
		// branch.
		case 1:// 第一名
			trophy_iv.setVisibility(View.VISIBLE);
			trophy_iv.setBackgroundResource(R.mipmap.trophy_one_img);
			ranking_tv.setVisibility(View.GONE);
			userphone_tv.setTextColor(Color.parseColor("#d81e06"));
			score_tv.setTextColor(Color.parseColor("#d81e06"));
			time_tv.setTextColor(Color.parseColor("#d81e06"));
			break;
		case 2:// 第2名
			trophy_iv.setVisibility(View.VISIBLE);
			trophy_iv.setBackgroundResource(R.mipmap.trophy_two_img);
			ranking_tv.setVisibility(View.GONE);
			userphone_tv.setTextColor(Color.parseColor("#ea8010"));
			score_tv.setTextColor(Color.parseColor("#ea8010"));
			time_tv.setTextColor(Color.parseColor("#ea8010"));
			break;
		case 3:// 第3名
			trophy_iv.setVisibility(View.VISIBLE);
			trophy_iv.setBackgroundResource(R.mipmap.trophy_three_img);
			ranking_tv.setVisibility(View.GONE);
			userphone_tv.setTextColor(Color.parseColor("#00bb9c"));
			score_tv.setTextColor(Color.parseColor("#00bb9c"));
			time_tv.setTextColor(Color.parseColor("#00bb9c"));

			break;
		default:// 第4名或更多名次
			trophy_iv.setVisibility(View.GONE);
			ranking_tv.setVisibility(View.VISIBLE);
			userphone_tv.setTextColor(Color.parseColor("#FF737373"));
			score_tv.setTextColor(Color.parseColor("#FF737373"));
			time_tv.setTextColor(Color.parseColor("#FF737373"));
			break;
		}

	}
}
