/*
 * Tells the server which exam subject is current. It reads two category indexes from the
 * "userInfo" preferences and looks up the subject id in
 * StaticClass.mExamChildCategoryId[category][child]. It then sends an asynchronous GET to the
 * setCurrentBasic endpoint. mSucceed is reset at the start and set true only when the reply has
 * code 110000. The callback fires in onFinish on every outcome, so a caller should read mSucceed
 * there.
 */
package com.elvolio.teacherexam;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.HttpClientUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectSelectClass {
	private final String TAG = "SubjectSelectClass";
	private Context mContext;
	public boolean mSucceed;
    
	public SubjectSelectClass(Context context) {
		this.mContext = context;
		Log.e(TAG, "开始");
	}

	public void subjectSelect(final CallBack cb) {

		SharedPreferences userSettings = mContext.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		// Missing keys default to index 0, so the lookup falls back to entry [0][0].
		int examCategory = userSettings.getInt("examCategory", 0);
		int examChildCategory = userSettings.getInt("examChildCategory", 0);
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.ExamUrl + "exam-app-index-setCurrentBasic&basicid="
                + StaticClass.mExamChildCategoryId[examCategory][examChildCategory];
		client.get(url, new AsyncHttpResponseHandler() {
			public void onStart() {
				super.onStart();
				mSucceed = false;
			}
			
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				// Decodes the body with the platform default charset.
				String jsonStr = new String(bytes);
				
				try {
					// Missing keys or malformed JSON throw here and are only printed; mSucceed
					// then stays false and no toast appears.
					JSONObject jsonObject = new JSONObject(jsonStr);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					if (110000 == code) {
						mSucceed = true;
					} else {
						Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
					}
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				// On network failure mSucceed keeps the false set in onStart.
				Toast.makeText(mContext, "网络链接异常", Toast.LENGTH_LONG).show();
			}
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both onSuccess and onFailure, so the caller is notified
				// exactly once per request whatever the outcome.
				cb.subjectSelectFinished();
			}
		});
	}
}
