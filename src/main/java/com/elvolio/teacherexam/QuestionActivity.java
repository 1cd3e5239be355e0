/*
 * Lists past exam papers for one subject section and opens the chosen paper in ExamActivity. The
 * section id and request URL come from the launching intent; the id selects the title text, and
 * GetDatas posts to the URL and flattens every data group's examslist into mDatas. When the server
 * answers 110006, the activity logs in again through LoginClass, then runs SubjectSelectClass, and
 * retries GetDatas only if both succeed; this class serves as the CallBack for both steps. A
 * failure in that chain cancels the dialog, and a failed subject selection also reveals the reload
 * view.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elvolio.adapter.StaticClass;
import com.elvolio.adapter.ZhentiListAdapter;
import com.elvolio.adapter.ZhentiListBean;
import com.elvolio.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends Activity implements CallBack{

	private Intent intent;
	/**
	 * Defaults to 0 when the extra is absent; 0 matches no case, so the title stays empty.
	 */
	private int mSectionid;
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private ListView mListView;
	private ZhentiListAdapter adapter;
	private ZhentiListBean bean;
	private List<ZhentiListBean> mDatas = new ArrayList<ZhentiListBean>();
	private String mUrl;
	private final String TAG = "QuestionActivity";
	private Dialog dialog;
	private View re_load_view;
	LoginClass loginClass;
	SubjectSelectClass subjectSelectClass;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhentilist_layout);
		initView();
		intent = getIntent();
		mSectionid = intent.getIntExtra("sectionid", 0);
		mUrl = intent.getStringExtra("url");
		String title = "";
		// Section ids 33 through 41 map to subject names; for example, 35 shows the English title,
		// and any other id leaves an empty title.
		switch (mSectionid) {
		case 33:
			title = "语文";
			break;
		case 34:
			title = "数学";
			break;
		case 35:
			title = "英语";
			break;
		case 36:
			title = "生物";
			break;
		case 37:
			title = "物理";
			break;
		case 38:
			title = "化学";
			break;
		case 39:
			title = "政治";
			break;
		case 40:
			title = "历史";
			break;
		case 41:
			title = "地理";
			break;

		}
		titlebar_title.setText(title);
		adapter = new ZhentiListAdapter(QuestionActivity.this, mDatas);
		mListView.setAdapter(adapter);
		GetDatas();
	}

	private void GetDatas() {
		AsyncHttpClient client = HttpClientUtil.getClient();
		System.out.println("---------------"+mUrl);
		// A new dialog is built on every call, including the retry after re-login, and kept in the
		// field so that loginFinished and subjectSelectFinished can cancel it.
		dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView text = (TextView) window.findViewById(R.id.progress_msg);
		text.setText("正在加载...");
		dialog.setCancelable(false);
		
		// Posted without parameters, because the whole query is carried in mUrl from the intent.
		client.post(mUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String jsonStr = new String(responseBody);
					System.out.println(jsonStr);
					JSONObject jsonObject = new JSONObject(jsonStr);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					if (110000 == code) {
						JSONObject result = jsonObject.getJSONObject("result");
						JSONArray data = result.getJSONArray("data");
						if(data.length()>0){
							for (int i = 0; i < data.length(); i++) {
								JSONObject object1 = data.getJSONObject(i);
								// Nested loop: each data group holds an examslist, and each exam
								// needs examid and exam plus an examsetting with integer examtime
								// and score. For example, groups of 3 and 2 exams add 5 beans.
								JSONArray list =object1.getJSONArray("examslist");
								for(int j =0;j<list.length();j++){
									JSONObject object = list.getJSONObject(j);
									JSONObject examsetting = object.getJSONObject("examsetting");
									bean = new ZhentiListBean(object.getInt("examid"), object
											.getString("exam"), examsetting.getInt ("examtime"),examsetting.getInt ("score"));
									mDatas.add(bean);
								}
							}
						}else{
							Toast.makeText(QuestionActivity.this,
									"当前没有更多数据", Toast.LENGTH_LONG).show();
						}
					}else if (110006==code){
						// Starts the re-login chain, which loginFinished continues once the login
						// request ends.
						loginClass = new LoginClass(QuestionActivity.this);
						loginClass.login(QuestionActivity.this);
					} else {
						Toast.makeText(QuestionActivity.this,
								message, Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(QuestionActivity.this, "网络连接异常",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				adapter.notifyDataSetChanged();
			}

		});
	}


	@Override
	public void loginFinished() {
		// loginClass is only assigned in the 110006 branch, so this callback relies on that branch
		// having run first.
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
			// The retry builds a fresh dialog and appends to mDatas, which the 110006 reply left
			// unchanged.
			GetDatas();
		} else {
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
	}
	
	private void initView() {
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		re_load_view = findViewById(R.id.re_load_view);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bean = (ZhentiListBean) parent
						.getItemAtPosition(position);
				// Shared static exam fields in StaticClass are reset to 0 and empty before the
				// exam screen opens.
				StaticClass.examtype = 0;
				StaticClass.examtitle = "";				
				Intent intent= new Intent(QuestionActivity.this,ExamActivity.class);
				intent.putExtra("usetime", bean.getUsetime());
				// The exam id is appended to the selectquestions route; for example, id 12 gives
				// ...exam-app-exam-selectquestions&examid=12.
				intent.putExtra("examurl", StaticClass.ExamUrl+"exam-app-exam-selectquestions&examid="+bean.getId());
				startActivity(intent);
			}
		});

	}

}
