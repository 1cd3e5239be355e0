/*
 * Keeps decoded bitmaps in one LRU memory cache for the whole process, keyed by url. When the
 * total bytes pass the limit, the least recently used bitmaps are dropped.
 */
package com.elvolio.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 全应用共用的图片内存缓存，以 url 为键。
 */
public class ImageCache {

	private static ImageCache instance;
	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		// 最多用可用内存的 1/8
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * The context argument is not used. synchronized stops two threads from each creating their
	 * own instance.
	 */
	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
