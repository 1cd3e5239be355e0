/*
 * Shows a list of past exam papers fetched by POST from the exam endpoint and opens ExamActivity
 * for the tapped paper. onCreate builds the views, binds ZhentiListAdapter to mDatas and calls
 * GetDates. The response either fills mDatas, forwards to ZhentilianxiActivity, or, on code
 * 110006, starts a login request whose CallBack methods chain into a subject-select request and
 * then call GetDates again. The dialog field holds the progress dialog of the latest request, and
 * re_load_view is the tap-to-retry view shown when a step fails.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import com.elvolio.adapter.ZhentiListAdapter;
import com.elvolio.adapter.ZhentiListBean;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhentiListActivity extends Activity implements CallBack {
	private final String TAG = "ZhentiListActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private ListView mListView;
	/**
	 * Backing list shared with the adapter; it is filled by GetDates, and the adapter shows the
	 * changes only after notifyDataSetChanged in onFinish.
	 */
	private List<ZhentiListBean> mDatas = new ArrayList<ZhentiListBean>();
	private ZhentiListAdapter adapter;
	/**
	 * Reused both for each row being parsed and for the row that was tapped.
	 */
	private ZhentiListBean bean;
	private View re_load_view;
	private Dialog dialog;
	/**
	 * Result type from the last successful response: 1 forwards to the section list, 2 fills this
	 * list, anything else does nothing.
	 */
	private int type;
	/**
	 * 执行登录、选择范围的请求
	 */
	LoginClass loginClass;
	/**
	 * Created only after a successful login, so subjectSelectFinished relies on it being set by
	 * then.
	 */
	SubjectSelectClass subjectSelectClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.zhentilist_layout);
		// initView must run before the adapter is bound because it assigns mListView.
		initView();
		adapter = new ZhentiListAdapter(ZhentiListActivity.this, mDatas);
		mListView.setAdapter(adapter);
		GetDates();
	}

	@Override
	public void loginFinished() {
		
		// loginClass is assigned in onSuccess right before login starts; success moves on to
		// subject selection, failure hides the progress and offers a retry.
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
		// A successful subject selection reruns GetDates, which requests the list again with a
		// fresh dialog.
		if(subjectSelectClass.mSucceed) {
			GetDates();
		} else {
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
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
		// Tapping the retry view repeats the whole request.
		re_load_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetDates();
			}
		});
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bean = (ZhentiListBean) parent.getItemAtPosition(position);
				// Clears the shared exam mode and title in StaticClass before ExamActivity starts;
				// for example, paper id 12 sends ExamUrl +
				// "exam-app-exam-selectquestions&examid=12" as examurl.
				StaticClass.examtype = 0;
				StaticClass.examtitle = "";
				Intent intent = new Intent(ZhentiListActivity.this,
						ExamActivity.class);
				intent.putExtra("usetime", bean.getUsetime());
				intent.putExtra("examurl", StaticClass.ExamUrl
						+ "exam-app-exam-selectquestions&examid="
						+ bean.getId());
				startActivity(intent);
			}
		});
	}


	private void GetDates() {
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.ExamUrl + "exam-app-exam";
		 // 创建自定义样式dialog  
		dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView msg = (TextView) window.findViewById(R.id.progress_msg);
		msg.setText("正在加载...");
		dialog.setCancelable(false);// 用户不能点击后退按钮取消对话框
		client.post(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				// The retry view is hidden while a request is in flight.
				re_load_view.setVisibility(View.GONE);
				dialog.show();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decoded with the platform default charset.
				String json = new String(responseBody);
				try {
					JSONObject jsonobj = new JSONObject(json);
					int code = jsonobj.getInt("code");
					String message = jsonobj.getString("message");
					// Only 110000 carries a result, 110006 starts the login chain, and any other
					// code shows the server's message.
					if (110000 == code) {
						JSONObject result = jsonobj.getJSONObject("result");
						type = result.getInt("type");
						switch (type) {
						case 1:
							Intent intent = new Intent(
									ZhentiListActivity.this,
									ZhentilianxiActivity.class);
							startActivity(intent);
							break;
						case 2:
							JSONArray data = result.getJSONArray("data");
							// An empty data array adds no rows and shows a toast instead.
							if(data.length()>0){
							for (int i = 0; i < data.length(); i++) {
								JSONObject obj = data.getJSONObject(i);
								// Each entry needs examid and exam, plus an examsetting object
								// with examtime and score; a missing key throws JSONException,
								// which stops parsing but keeps the rows already added.
								JSONObject obj_setting = obj.getJSONObject("examsetting");
								bean = new ZhentiListBean(obj.getInt("examid"),
										obj.getString("exam"),
										obj_setting.getInt("examtime"),
										obj_setting.getInt("score"));
								mDatas.add(bean);
							}
							}else{

								Toast.makeText(ZhentiListActivity.this, "当前没有更多数据", Toast.LENGTH_LONG)
								.show();
							}
							break;
						default:
							break;
						}
					} else if(110006==code){
						loginClass = new LoginClass(ZhentiListActivity.this);
						loginClass.login(ZhentiListActivity.this);
					} else {
						Toast.makeText(ZhentiListActivity.this, message,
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
				Toast.makeText(ZhentiListActivity.this, "网络连接异常",
						Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish follows both onSuccess and onFailure, so the dialog closes and the list
				// redraws in either case.
				dialog.dismiss();
				adapter.notifyDataSetChanged();
			}

		});
	}

}
