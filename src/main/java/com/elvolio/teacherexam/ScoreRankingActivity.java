/*
 * Fetches the exam score ranking and shows the user's own rank, score and start date above a list
 * of ranked entries. GetDates issues the GET request, appends entries to mDatas (the same list the
 * adapter reads) and refreshes the adapter in onFinish. A reload view appears after a failure and
 * clears the list before retrying. On code 110006, LoginClass runs and then SubjectSelectClass,
 * chained through the CallBack methods loginFinished and subjectSelectFinished. Once both succeed,
 * GetDates runs again.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elvolio.adapter.ScoreRankingAdapter;
import com.elvolio.adapter.ScoreRankingBean;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRankingActivity extends Activity implements CallBack {
	private final String TAG = "ScoreRankingActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private Button titlebar_share_bt;
	private View myscore_view;
	private TextView myranking_tv;
	private ImageView myphoto_iv;
	private TextView myscore_tv;
	private TextView mysubmittime_tv;
	private ListView mListView;
	/**
	 * Shared with the adapter, so appending and then calling notifyDataSetChanged updates the
	 * list. The reload handler clears it first so a retry does not duplicate rows.
	 */
	private List<ScoreRankingBean> mDatas = new ArrayList<ScoreRankingBean>();
	private ScoreRankingAdapter adapter;
	private View re_load_view;
	private Dialog dialog;
	private HashMap<String, Object> map;
	private ScoreRankingBean scoreRankingBean;
	/**
	 * Set only in the 110006 branch; loginFinished reads its mSucceed flag.
	 */
	LoginClass loginClass;
	SubjectSelectClass subjectSelectClass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.scoreranking);
		initView();
		// The adapter must exist before GetDates, because its onFinish calls notifyDataSetChanged
		// on it.
		adapter = new ScoreRankingAdapter(ScoreRankingActivity.this, mDatas);
		mListView.setAdapter(adapter);
		GetDates();
	}

	private void initView() {
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("成绩排名");
		titlebar_share_bt = (Button) findViewById(R.id.titlebar_share_bt);
		titlebar_share_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ScoreRankingActivity.this, "分享", Toast.LENGTH_LONG).show();
			}
		});
		myscore_view = findViewById(R.id.myscore_view);
		myranking_tv = (TextView) findViewById(R.id.myranking_tv);
		myphoto_iv = (ImageView) findViewById(R.id.myphoto_iv);
		myscore_tv = (TextView) findViewById(R.id.myscore_tv);
		mysubmittime_tv = (TextView) findViewById(R.id.mysubmittime_tv);
		re_load_view = findViewById(R.id.re_load_view);
		re_load_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDatas.clear();
				GetDates();
			}
		});
		mListView =(ListView) findViewById(R.id.listview);
	}
	
	private void GetDates() {
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.ExamUrl + "exam-app-score";
		// A new dialog is built on each call. It is kept in a field so the CallBack methods can
		// cancel it as well.
		dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progress_msg = (TextView) window.findViewById(R.id.progress_msg);
		progress_msg.setText("正在获取最新排名...");
		dialog.setCancelable(false);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// The own-score panel stays hidden until every field of the success branch has
				// been filled.
				myscore_view.setVisibility(View.GONE);
				re_load_view.setVisibility(View.GONE);
				dialog.show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonStr = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					if (110000 == code) {
						JSONObject result = jsonObject
								.getJSONObject("result");
						JSONObject self = result.getJSONObject("self");
						myranking_tv
						.setText("第" + self.getInt("index") + "名");
						myscore_tv.setText(self.getInt("score") + "分");
						// starttime is treated as seconds since the epoch, scaled by 1000 for
						// Date, and formatted as a date in Asia/Shanghai. For example, "86400"
						// gives 86400000 ms, which is 1970-01-02 08:00 there and shows as
						// 1970-01-02. An empty string leaves the field blank.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
						sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
						if(self.getString("starttime").length() >0){
							long cc_time = Long.valueOf(self.getString("starttime"));
							String d = sdf.format(new Date(cc_time*1000L));
							mysubmittime_tv.setText(d);
						}else{
							mysubmittime_tv.setText("");
						}
						JSONArray list = result.getJSONArray("list");
						// The rank shown is j + 1, so the server's list order decides the ranks.
						// ehstarttime is passed on unformatted.
						for (int j = 0; j < list.length(); j++) {
							JSONObject object = list.getJSONObject(j);
							scoreRankingBean = new ScoreRankingBean(j + 1,
									object.getString("photo"),
									object.getString("ehusername"),
									object.getInt("ehscore"),
									object.getString("ehstarttime"));
							mDatas.add(scoreRankingBean);
						}
						myscore_view.setVisibility(View.VISIBLE);
					}else if (110006 == code){
						// 会话失效，重新登录
						loginClass = new LoginClass(ScoreRankingActivity.this);
						loginClass.login(ScoreRankingActivity.this);
					}else {
						// Any other code shows the server's message and offers a reload.
						re_load_view.setVisibility(View.VISIBLE);
						Toast.makeText(ScoreRankingActivity.this, message,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// Entries appended before the failing key stay in mDatas, and onFinish still
					// displays them alongside the reload view.
					e.printStackTrace();
					re_load_view.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				re_load_view.setVisibility(View.VISIBLE);
				Toast.makeText(ScoreRankingActivity.this, "网络连接异常", Toast.LENGTH_LONG)
						.show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.cancel();
				// Runs after both success and failure, so the list always reflects whatever mDatas
				// holds.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void loginFinished() {
		// When either step of the re-login chain fails, the progress dialog is closed and the
		// reload view lets the user retry by hand.
		if (loginClass.mSucceed) {
			subjectSelectClass = new SubjectSelectClass(ScoreRankingActivity.this);
			subjectSelectClass.subjectSelect(ScoreRankingActivity.this);
		}else{
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void subjectSelectFinished() {
		if (subjectSelectClass.mSucceed) {
			GetDates();
		}else{
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
	}
}
