/*
 * Loads images into ImageViews. A cached bitmap is shown at once; otherwise a placeholder is shown
 * while one of three pool threads, shared by all workers, fetches the image and posts it back to
 * the main thread. setImageCache must be called before loadImage.
 */
package com.elvolio.img;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载图片：先显示占位图，在后台线程取图，回到主线程时若控件仍在等这个 url 才显示。
 * 取图由子类实现。
 */
public abstract class ImageWorker {

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ImageCache mImageCache;

	public void setImageCache(ImageCache imageCache) {
		mImageCache = imageCache;
	}

	public void loadImage(final String url, final ImageView imageView, int loadingResId) {
		// The url tag lets the posted result be dropped if a recycled view has been given another
		// url in the meantime.
		imageView.setTag(url);
		Bitmap cached = mImageCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(loadingResId);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = processBitmap(url);
				// A failed fetch leaves the placeholder in place and caches nothing.
				if (bitmap == null) {
					return;
				}
				mImageCache.put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 在后台线程取得 url 的图片，失败返回 null */
	protected abstract Bitmap processBitmap(String url);
}
