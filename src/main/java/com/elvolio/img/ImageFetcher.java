/*
 * Provides ImageWorker's background fetch by downloading the url over HTTP with ImageDownloader;
 * the context argument is not used.
 */
package com.elvolio.img;

import android.content.Context;
import android.graphics.Bitmap;

import com.elvolio.img.util.ImageDownloader;

/**
 * 通过 ImageDownloader 从网络取图。
 */
public class ImageFetcher extends ImageWorker {

	private final ImageDownloader mDownloader = new ImageDownloader();

	public ImageFetcher(Context context) {
	}

	@Override
	protected Bitmap processBitmap(String url) {
		return mDownloader.download(url);
	}
}
