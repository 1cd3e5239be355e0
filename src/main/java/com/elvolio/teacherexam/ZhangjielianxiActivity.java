/*
 * Shows chapter-practice lessons as an expandable list. Sections are the groups and knowledge
 * points are their children, both fetched with a GET to the "exam-app-lesson" endpoint. If the
 * server reports code 110006, the screen runs LoginClass and then SubjectSelectClass through the
 * CallBack methods and requests the lessons again. Any failure in that chain shows a reload panel
 * that restarts the request. Clicking a child opens QuestionTypeActivty with the section, subject
 * and knowledge-point ids. onCreate calls initDatas before initView, and the request callbacks use
 * re_load_view and mAdapter, which initView assigns.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elvolio.adapter.ExpandAdapter;
import com.elvolio.adapter.StaticClass;
import com.elvolio.adapter.ZhangjieChildBean;
import com.elvolio.adapter.ZhangjieGroupBean;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhangjielianxiActivity extends Activity implements CallBack,
		ExpandableListView.OnChildClickListener {
	private final String TAG = "ZhangjielianxiActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private View re_load_view;
	private ExpandableListView mListView;
	private ExpandAdapter mAdapter;
	private ZhangjieGroupBean zhangjieGroupBean;
	private ZhangjieChildBean zhangjieChildBean;
	/**
	 * Index i in mGroups and index i in mChilds describe the same section. mChilds.get(i) holds
	 * its knowledge points.
	 */
	private List<ZhangjieGroupBean> mGroups = new ArrayList<ZhangjieGroupBean>();
	private List<List<ZhangjieChildBean>> mChilds = new ArrayList<List<ZhangjieChildBean>>();
	/**
	 * A new dialog replaces this one on every initDatas call. The CallBack failure branches cancel
	 * whichever dialog is current.
	 */
	private Dialog dialog;
	/**
	 * Created only after the server answers with code 110006.
	 */
	LoginClass loginClass;
	SubjectSelectClass subjectSelectClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.zhangjielianxi);
		initDatas();
		initView();
	}

	private void initView() {
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZhangjielianxiActivity.this.finish();
			}
		});
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("章节练习");

		re_load_view = findViewById(R.id.re_load_view);
		re_load_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying runs the whole request again. initDatas appends to mGroups and mChilds
				// and does not clear them.
				initDatas();
			}
		});

		mListView = (ExpandableListView) findViewById(R.id.listview);
		// The adapter is given mGroups and mChilds themselves. Filling those lists and calling
		// notifyDataSetChanged is enough to refresh the view.
		mAdapter = new ExpandAdapter(ZhangjielianxiActivity.this, mGroups, mChilds);
		mListView.setAdapter(mAdapter);
		mListView.setOnChildClickListener(this);
	}

	@Override
	public void loginFinished() {
		// On success, subject selection runs next and reports to subjectSelectFinished. On
		// failure, the reload panel lets the user start over with initDatas.
		if (loginClass.mSucceed) {// 登录成功
			subjectSelectClass = new SubjectSelectClass(this);
			subjectSelectClass.subjectSelect(this);
		} else {
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void subjectSelectFinished() {
		if (subjectSelectClass.mSucceed) {
			// A successful subject selection repeats the lesson request, which builds a new dialog
			// and parses the result into the lists.
			initDatas();
		} else {
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
	}

	// 获取数据
	private void initDatas() {
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.ExamUrl + "exam-app-lesson";
		dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progress_msg = (TextView) window
				.findViewById(R.id.progress_msg);
		progress_msg.setVisibility(View.GONE);
		dialog.setCancelable(false);

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				re_load_view.setVisibility(View.GONE);
				dialog.show();
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String json = new String(bytes);
				Log.e(TAG, "json:" + json);
				try {
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					// 110000 carries the lesson data and 110006 starts the login chain. Any other
					// code only shows the server's message.
					if (110000 == code) {
						JSONArray result1 = jsonObject.getJSONArray("result");
						for (int j = 0; j < result1.length(); j++) {
							JSONObject object1 = result1.getJSONObject(j);
							// Each section becomes a group bean built from its sectionid, section
							// name and sectionsubjectid.
							zhangjieGroupBean = new ZhangjieGroupBean(
									object1.getInt("sectionid"),
									object1.getString("section"),
									object1.getInt("sectionsubjectid"));
							mGroups.add(zhangjieGroupBean);

							List<ZhangjieChildBean> list = new ArrayList<ZhangjieChildBean>();
							// The nested "result" may be JSON null. getString returns it as the
							// text "null", so that section keeps an empty child list instead of
							// failing getJSONArray.
							if (!object1.getString("result").equals("null")) {
								JSONArray result2 = object1
										.getJSONArray("result");
								for (int k = 0; k < result2.length(); k++) {
									JSONObject object2 = result2
											.getJSONObject(k);
									zhangjieChildBean = new ZhangjieChildBean(
											object2.getInt("knowsid"),
											object2.getString("knows"));
									list.add(zhangjieChildBean);
								}
							}
							// 每个分组都要有对应的子列表，保持下标一致
							mChilds.add(list);
						}
					} else if (110006 == code) {
						loginClass = new LoginClass(ZhangjielianxiActivity.this);
						loginClass.login(ZhangjielianxiActivity.this);
					} else {
						Toast.makeText(ZhangjielianxiActivity.this, message,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A missing or wrongly typed key stops parsing at that point. Entries added
					// before it stay in the lists.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				// The panel is shown again so the user can tap it to retry.
				re_load_view.setVisibility(View.VISIBLE);
				Toast.makeText(ZhangjielianxiActivity.this, "网络连接异常",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.cancel();
				// Runs after success or failure, so groups added in onSuccess appear once the
				// request ends.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	// 子列表点击事件
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groupPosition and childPosition index mGroups and mChilds together. This relies on
		// initDatas adding exactly one child list for each group.
		int knowsid = mChilds.get(groupPosition).get(childPosition).getPartId();
		int sectionid = mGroups.get(groupPosition).getChapterId();
		Log.e(TAG, "++++sectionid:" + sectionid);
		int sectionsubjectid = mGroups.get(groupPosition).getSectionsubjectid();
		Log.e(TAG, "++++sectionsubjectid:" + sectionsubjectid);
		// The three ids are passed as int extras named "sectionsubjectid", "sectionid" and
		// "knowsid".
		Intent intent = new Intent(this, QuestionTypeActivty.class);
		intent.putExtra("sectionsubjectid", sectionsubjectid);
		intent.putExtra("sectionid", sectionid);
		intent.putExtra("knowsid", knowsid);
		startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}
}
