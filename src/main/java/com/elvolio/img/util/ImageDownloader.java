/*
 * Opens an HTTP connection to the url and decodes the reply body into a Bitmap. Any exception
 * returns null, and decodeStream also returns null for data it cannot decode. The stream and the
 * connection are released in finally blocks.
 */
package com.elvolio.img.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载并解码一张图片。
 */
public class ImageDownloader {

	/** 返回 url 的 HTTP 回复解码出的图片，失败返回 null */
	public Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
