/*
 * Lists the sections of past exams fetched by GET from the exam endpoint and opens
 * QuestionActivity for the tapped section. onCreate builds the views, binds ZhenTiAdapter to
 * mDatas and calls initDatas. On code 110006 the response starts a login request, and the CallBack
 * methods chain a subject-select request and then call initDatas again. re_load_view is the retry
 * view shown when the request or a login step fails, and the dialog field holds the progress
 * dialog of the latest request.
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
import com.elvolio.adapter.StaticClass;
import com.elvolio.adapter.ZhenTiAdapter;
import com.elvolio.adapter.ZhenTiBean;
import com.elvolio.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhentilianxiActivity extends Activity implements CallBack {
	private static final String TAG = "ZhentilianxiActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private ListView mListView;
	/**
	 * Backing list shared with the adapter; rows appear only after notifyDataSetChanged in
	 * onFinish.
	 */
	private List<ZhenTiBean> mDatas = new ArrayList<ZhenTiBean>();
	private ZhenTiAdapter adapter;
	private ZhenTiBean bean;
	private View re_load_view;
	/**
	 * Stored from each successful response, but the rows are parsed whatever its value.
	 */
	private int type;
	private Dialog dialog;
	/**
	 * Rebuilt on every tap and kept in a field.
	 */
	private Intent intent;
	/**
	 * 执行登录、选择范围的请求
	 */
	LoginClass loginClass;
	SubjectSelectClass subjectSelectClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhentilist_layout);
		initView();
		adapter = new ZhenTiAdapter(ZhentilianxiActivity.this, mDatas);
		mListView.setAdapter(adapter);
		initDatas();
	}
	
	@Override
	public void loginFinished() {
		// loginClass is set in onSuccess just before login starts; success moves on to subject
		// selection, failure hides the progress and shows the retry view.
		if(loginClass.mSucceed) {
			subjectSelectClass = new SubjectSelectClass(this);
			subjectSelectClass.subjectSelect(this);
		} else {
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void subjectSelectFinished() {
		// After a successful subject selection the section list is requested again with a fresh
		// dialog.
		if(subjectSelectClass.mSucceed) {
			initDatas();
		} else {
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
	}	
	

	private void initDatas() {
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.ExamUrl + "exam-app-exam";
		// 创建自定义样式dialog  

		dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView msg = (TextView) window.findViewById(R.id.progress_msg);
		// The message text is hidden here, so the dialog carries no label.
		msg.setVisibility(View.GONE);
		dialog.setCancelable(false);// 用户不能点击后退按钮取消对话框
		// GET request, whereas ZhentiListActivity POSTs to the same URL.
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				re_load_view.setVisibility(View.GONE);
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json = new String(responseBody);
				// Logs the full response body at error level on every success.
				Log.e(TAG, "json:" + json);
				try {
					JSONObject jsonobj = new JSONObject(json);
					int code = jsonobj.getInt("code");
					String message = jsonobj.getString("message");
					if (110000 == code) {
						JSONObject result = jsonobj.getJSONObject("result");
						type = result.getInt("type");
						// data is read without a length check; an empty array just adds no rows
						// and shows no message.
						JSONArray data = result.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = data.getJSONObject(i);
							// Each entry needs sectionid and section; a missing key throws
							// JSONException, which stops parsing but keeps the rows added before
							// it.
							bean = new ZhenTiBean(obj.getInt("sectionid"),
									obj.getString("section"));
							mDatas.add(bean);
						}
					} else if(110006==code){
							loginClass = new LoginClass(ZhentilianxiActivity.this);
							loginClass.login(ZhentilianxiActivity.this);
					} else {
						Toast.makeText(ZhentilianxiActivity.this, message,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network or HTTP failure: show the retry view and a toast.
				re_load_view.setVisibility(View.VISIBLE);
				Toast.makeText(ZhentilianxiActivity.this, "网络连接异常",
						Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after both success and failure, so the dialog always closes and the list
				// redraws.
				dialog.cancel();
				adapter.notifyDataSetChanged();
			}

		});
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
		titlebar_title.setText("真题练习");

		re_load_view = findViewById(R.id.re_load_view);
		re_load_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the retry view repeats the whole request.
				initDatas();
			}
		});

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row's bean supplies the section id for the next screen.
				bean = (ZhenTiBean) parent.getItemAtPosition(position);
				intent = new Intent(ZhentilianxiActivity.this,
						QuestionActivity.class);
				// The section id is sent both as an extra and inside the URL, e.g. id 5 gives
				// ExamUrl + "exam-app-exam&sectionid=5".
				intent.putExtra("sectionid", bean.getSectionId());
				intent.putExtra(
						"url",
						StaticClass.ExamUrl + "exam-app-exam&sectionid="
								+ bean.getSectionId());
				startActivity(intent);
			}
		});
	}
}
