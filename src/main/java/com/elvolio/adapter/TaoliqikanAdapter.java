/*
 * Renders one periodical row per Taoliqikan: a thumbnail loaded through an ImageFetcher with the
 * cache from ImageCache.getInstance, then the title, the description and a yyyy-MM-dd date
 * converted from epoch seconds in the Asia/Shanghai zone.
 */
package com.elvolio.adapter;

import android.content.Context;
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
 * 期刊 adapter
 * 
 */

public class TaoliqikanAdapter extends CommonAdapter<Taoliqikan> {

	private ImageWorker mImageLoader;

	public TaoliqikanAdapter(Context mContext, List<Taoliqikan> mDatas) {
		super(mContext, mDatas, R.layout.periodical_item);
		mImageLoader = new ImageFetcher(mContext);
		// Each adapter creates its own fetcher, but the cache comes from ImageCache.getInstance.
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
	}

	@Override
	public void convert(ViewHolder holder, Taoliqikan bean) {

		ImageView imageView = holder.getView(R.id.periodical_img);
		// The thumb value is passed as the complete image address, whereas the leaderboard avatars
		// get a host prefixed.
		mImageLoader.loadImage(bean.getThumb(), imageView, R.drawable.default_img);

		// 期刊名称
		TextView title = holder.getView(R.id.book_name);
		title.setText(bean.getTitle());

		TextView description = holder.getView(R.id.book_summary);
		description.setText(bean.getDescription());

		// 时间
		TextView time = holder.getView(R.id.time);
		// 把秒数化为日期
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale// 设置日期格式:年-月-日
				.getDefault());
		sdf.setTimeZone(TimeZone // 获取时区
				.getTimeZone("Asia/Shanghai")); // 设置时区
		// Seconds times 1000 give milliseconds, so 0 is shown as 1970-01-01.
		long cc_time = Long.valueOf(bean.getTime());
		String d = sdf.format(new Date(cc_time * 1000)); // 显示时间

		time.setText(d);
	}

}
