/*
 * Lists the question types for one knowledge point, fetched from the exam server, and opens the
 * chosen type in ExamActivity. onCreate binds the adapter to the shared mDatas list, then
 * initDates sends a GET with the knowsid extra; parsed rows are appended to mDatas and the adapter
 * is refreshed in onFinish. If the server reports the user as not logged in, LoginClass runs,
 * loginFinished chains to SubjectSelectClass, and subjectSelectFinished calls initDates again.
 * Tapping a row stores the exam type and title in StaticClass and forwards the section, subject
 * and knowledge ids.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elvolio.adapter.QuestionTypeAdapter;
import com.elvolio.adapter.QuestionTypeBean;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionTypeActivty extends Activity implements CallBack{

	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private ListView mListView;
	private QuestionTypeAdapter adapter;
	/**
	 * The adapter is handed this same list instance, so rows are added here and then announced
	 * with notifyDataSetChanged rather than by passing a new list.
	 */
	private List<QuestionTypeBean> mDatas = new ArrayList<QuestionTypeBean>();
	private QuestionTypeBean bean;
	private Intent intent;
	static final String TAG = "QuestionTypeActivty";
	private Dialog dialog;
    LoginClass loginClass;
    SubjectSelectClass subjectSelectClass;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.zhangjie_questiontype);
		initView();
		// The intent must be captured before initDates, which reads the id extras from it.
		intent = this.getIntent();
		
		// The adapter must exist before initDates starts, because the request's onFinish calls
		// notifyDataSetChanged on it.
		adapter = new QuestionTypeAdapter(this, mDatas);
		mListView.setAdapter(adapter);
		initDates();
	}
		
	private void initView()
	{
		titlebar_back_bt=(Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				QuestionTypeActivty.this.finish();
			}
		});
		
		titlebar_title=(TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("题型选择");
		
		mListView=(ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					bean = (QuestionTypeBean)parent.getItemAtPosition(position);
				
					// These static fields are set before ExamActivity starts, so that screen can
					// read them.
					StaticClass.examtype=1;
					StaticClass.examtitle=bean.getTypeName();
					
					// Each id defaults to 0 when the starting intent did not carry it.
					int sectionid = intent.getIntExtra("sectionid", 0);
					Log.e(TAG, "sectionid:" + sectionid);
					int sectionsubjectid = intent.getIntExtra("sectionsubjectid", 0);
					Log.e(TAG, "sectionsubjectid:" + sectionsubjectid);
					int knowsid = intent.getIntExtra("knowsid", 0);
					Log.e(TAG, "knowsid:" + knowsid);
										
					intent = new Intent(QuestionTypeActivty.this, ExamActivity.class);
					intent.putExtra("groupnum", -2);
					// The bean's url is a relative path appended to a fixed host.
					intent.putExtra("examurl", "http://ks.exam-host.example/" + bean.getUrl());
					intent.putExtra("sectionid", sectionid);
					intent.putExtra("sectionsubjectid", sectionsubjectid);
					intent.putExtra("knowsid", knowsid);
					startActivity(intent);

			}
		});		
		
		
	}
	
	private void initDates() {
		int sectionid = intent.getIntExtra("sectionid", 0);
		Log.e(TAG, "sectionid:" + sectionid);
		int sectionsubjectid = intent.getIntExtra("sectionsubjectid", 0);
		Log.e(TAG, "sectionsubjectid:" + sectionsubjectid);
		int knowsid = intent.getIntExtra("knowsid", 0);
		Log.e(TAG, "knowsid:" + knowsid);

		AsyncHttpClient client = HttpClientUtil.getClient();
		// For example, a knowsid of 5 ends the URL with "&knowsid=5".
		String url = StaticClass.ExamUrl +  "exam-app-lesson-lessonnumber&knowsid="+knowsid;
		
		dialog = new Dialog(this, R.style.DialogProgress);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(R.layout.dialog_progress);
		TextView progress_msg = (TextView) dialogWindow
				.findViewById(R.id.progress_msg);
		progress_msg.setVisibility(View.GONE);
		// The dialog is not cancellable, so the screen stays blocked from onStart until onFinish
		// cancels it.
		dialog.setCancelable(false);
		
		client.get(url, new AsyncHttpResponseHandler() {
		
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);

				Log.e(TAG, "json:"+json);
				try {
					JSONObject jsonObject = new JSONObject(json);

					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
				
					// On code 110000, each result element becomes one bean built from questid,
					// questype, count and url; a missing key throws JSONException, and the beans
					// already added stay in mDatas.
					if (110000 == code) {
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = jsonArray.getJSONObject(i);

							bean = new QuestionTypeBean(
									obj.getInt("questid"),obj.getString("questype"),
									obj.getInt("count"),obj.getString("url"));
							mDatas.add(bean);
						}
					} else if (110006 == code) {
						// 未登录，先重新登录
						loginClass = new LoginClass(QuestionTypeActivty.this);
						// Passing this activity as the callback makes LoginClass report back
						// through loginFinished.
						loginClass.login(QuestionTypeActivty.this);
					} else {
							Toast.makeText(QuestionTypeActivty.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(QuestionTypeActivty.this, "网络连接异常", Toast.LENGTH_LONG).show();
	
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the dialog always closes and
				// the list shows whatever was parsed.
				dialog.cancel();
				adapter.notifyDataSetChanged();
		
			}

		});
	}

	@Override
	public void loginFinished() {
		// After a successful login a subject is selected again before the fetch is retried; on
		// failure only the dialog is closed.
		if (loginClass.mSucceed) {
			subjectSelectClass = new SubjectSelectClass(this);
			subjectSelectClass.subjectSelect(this);
		} else {
			dialog.cancel();
		}

	}

	@Override
	public void subjectSelectFinished() {
		if (subjectSelectClass.mSucceed) {
			// The retry calls initDates again, which builds a new dialog and request and appends
			// to the same mDatas.
			initDates();
		} else {
			dialog.cancel();
		}
		
	}
}
