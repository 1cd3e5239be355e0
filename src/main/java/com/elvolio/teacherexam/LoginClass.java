/*
 * Re-authenticates against the exam server using the phone number and encrypted password kept in
 * the "userInfo" preferences. The password is decrypted with SimpleCrypto and both values are
 * posted to the user-app-login endpoint. The result is published through the public mSucceed flag:
 * the response handler resets it when the request starts and sets it only when the reply carries
 * code 110000. The caller's CallBack.loginFinished is invoked from onFinish, so callers must read
 * mSucceed inside that callback rather than right after login returns, because the request is
 * asynchronous.
 */
package com.elvolio.teacherexam;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.HttpClientUtil;
import com.elvolio.util.SimpleCrypto;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginClass {
	private final String TAG = "LoginClass";
	private Context mContext;
	/**
	 * Callers read this from their loginFinished callback; it stays false unless a reply with code
	 * 110000 is parsed.
	 */
	public boolean mSucceed;
	public LoginClass(Context context) {
		mContext = context;
	}

	public void login(final CallBack cb) {
		SharedPreferences preferences = mContext.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String phone = preferences.getString("userPhone", "");
		String pass = preferences.getString("userPass", "");	// 密文
		String mypass = null;
		try {
			// If decryption throws, the stack trace is printed and mypass stays null, and the
			// request is still sent.
			mypass = SimpleCrypto.decrypt(StaticClass.masterpassword, pass);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.ExamUrl + "user-app-login";
		Log.e(TAG, "phone:" + phone);
		RequestParams params = new RequestParams();
		params.put("username", phone);
		params.put("userpsd", mypass);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Reset at the start of each request so that a reused LoginClass does not report
				// an earlier attempt's success.
				mSucceed = false;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonStr = new String(responseBody);
				Log.e(TAG, "json:" + jsonStr);
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					// Any other code leaves mSucceed false and shows the server's message; a reply
					// without a result object throws and is caught below.
					if (110000 == code) {
						// sessionid
						JSONObject result = jsonObject.getJSONObject("result");
						String sessionid = result.getString("sessionid");
						
						mSucceed = true;
					} else {
						Toast.makeText(mContext,
								message, Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "网络链接异常", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after onSuccess or onFailure, so the caller is notified whatever the
				// outcome was.
				cb.loginFinished();
			}
		});
	}

}
