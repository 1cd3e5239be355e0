/*
 * Renders one book row per TushujiaocaiBean: a cover image loaded through an ImageFetcher backed
 * by the cache from ImageCache.getInstance, then the title, summary, current price and original
 * price.
 */
package com.elvolio.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.img.ImageCache;
import com.elvolio.img.ImageFetcher;
import com.elvolio.img.ImageWorker;
import com.elvolio.teacherexam.R;

import java.util.List;

/**
 * book adapter
 * 
 */
public class TushujiaocaiAdapter extends CommonAdapter<TushujiaocaiBean> {

	private ImageWorker mImageLoader;

	public TushujiaocaiAdapter(Context mContext, List<TushujiaocaiBean> mlist) {
		super(mContext, mlist, R.layout.main_tushujiaocai_item);
		mImageLoader = new ImageFetcher(mContext);
		mImageLoader.setImageCache(ImageCache.getInstance(mContext));
	}

	@Override
	public void convert(ViewHolder holder, TushujiaocaiBean bean) {
		// book图片
		ImageView book_img = holder.getView(R.id.book_img);
		// The imgUrl value is passed as the complete address of the cover.
		mImageLoader.loadImage(bean.getImgUrl(), book_img, R.drawable.default_img);
		// book名称
		TextView book_name = holder.getView(R.id.book_name);
		book_name.setText(bean.getTitle());
		// book摘要
		TextView book_summary = holder.getView(R.id.book_summary);
		book_summary.setText(bean.getSummary());
		// 当前价格
		TextView book_price = holder.getView(R.id.book_price);
		// Both prices are passed to setText unchanged, so any currency unit or formatting must
		// already be part of the bean's values.
		book_price.setText(bean.getPrice());
		// 原始价格
		TextView book_price_old = holder.getView(R.id.book_price_old);
		book_price_old.setText(bean.getOldPrice());

	}

}
