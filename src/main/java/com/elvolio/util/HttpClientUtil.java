/*
 * Builds one AsyncHttpClient on the first getClient call, with the shared timeout and an in-memory
 * cookie store. The method is synchronized, so concurrent first calls still create only one
 * client.
 */
package com.elvolio.util;

import com.elvolio.adapter.StaticClass;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.BasicCookieStore;

/**
 * 全应用共用一个请求客户端，登录得到的会话 cookie 随后续请求发回。
 */
public class HttpClientUtil {

	private static AsyncHttpClient client;

	public static synchronized AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(StaticClass.TIMEOUT);
			client.setCookieStore(new BasicCookieStore());
		}
		return client;
	}
}
