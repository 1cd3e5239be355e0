/*
 * Shows a paged list of written-exam or interview material for the column id passed in the intent
 * extra cid, fetched as JSON over HTTP. Each response adds its page of beans to mDatas, the same
 * list the adapter holds, and moves mPage on only when that page was not empty. Pulling down
 * clears the list and starts again at page 1; pulling up asks for mPage. Tapping a row opens its
 * url in WebActivity.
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
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elvolio.adapter.BiMianshiziliaoAdapter;
import com.elvolio.adapter.BiMianshiziliaoBean;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;
import com.elvolio.util.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 笔试资料、面试备考：按传入的cid分页加载资料列表
 */
public class BiMianshiziliaoActivity extends Activity implements XListView.IXListViewListener {

	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private XListView mListView;
	private BiMianshiziliaoAdapter adapter;
	private BiMianshiziliaoBean bean;

	/**
	 * mCid：传入的栏目cid值
	 * mPage：列表页数，从1开始。
	 */
	private int mCid;
	private List<BiMianshiziliaoBean> mDatas = new ArrayList<BiMianshiziliaoBean>();
	/**
	 * mPage is the next page to request: 1 at the start, and 2 once page 1 has come back with
	 * items.
	 */
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.bimianshiziliao);
		initView();

		// A missing extra gives 0, which matches no case below, so the title stays empty; any
		// other unknown cid also leaves it empty.
		mCid = getIntent().getIntExtra("cid", 0);
		String resultTitle = "";
		switch (mCid) {
		case 135:
			resultTitle = "幼儿资料";
			break;
		case 136:
			resultTitle = "小学资料";
			break;
		case 137:
			resultTitle = "中学资料";
			break;
		case 139:
			resultTitle = "幼儿备考";
			break;
		case 140:
			resultTitle = "小学备考";
			break;
		case 141:
			resultTitle = "中学备考";
			break;
		}
		titlebar_title.setText(resultTitle);

		// The adapter holds mDatas itself, so beans added later appear after notifyDataSetChanged
		// runs in onFinish.
		adapter = new BiMianshiziliaoAdapter(this, mDatas);
		mListView.setAdapter(adapter);
		GetDates(mCid, mPage);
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

		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition 已计入列表头
				bean = (BiMianshiziliaoBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(BiMianshiziliaoActivity.this, WebActivity.class);
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("url", bean.getUrl());
				startActivity(intent);
			}
		});
	}

	/**
	 * 加载列表
	 * 
	 * @param cid
	 *            栏目cid。
	 * @param page
	 *            分页数。
	 */
	private void GetDates(int cid, int page) {
		AsyncHttpClient client = HttpClientUtil.getClient();
		// For example, cid 136 and page 2 append catid=136&page=2 to StaticClass.CommonUrl.
		String url = StaticClass.CommonUrl
				+ "m=dbsource&c=tcall&a=get&catid=" + cid + "&page=" + page;

		final Dialog dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progress_msg = (TextView) window.findViewById(R.id.progress_msg);
		progress_msg.setText("正在加载...");
		// The dialog cannot be dismissed by the user. It is shown in onStart and dismissed in
		// onFinish, which runs after both success and failure.
		dialog.setCancelable(false);

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					if (110000 == code) {// 成功
						JSONArray list = jsonObject.getJSONObject("result").getJSONArray("list");
						// An empty list marks the end. mPage stays where it is, so the next load
						// asks for the same page again.
						if (list.length() > 0) {
							for (int i = 0; i < list.length(); i++) {
								JSONObject object = list.getJSONObject(i);
								bean = new BiMianshiziliaoBean(
										object.getString("id"),
										object.getString("title"),
										object.getString("inputtime"),
										object.getInt("permission"),
										object.getString("description"),
										object.getString("url"));
								mDatas.add(bean);
							}
							// mPage moves on once per non-empty page, not once per item.
							mPage++;
						} else {
							Toast.makeText(BiMianshiziliaoActivity.this, "当前没有更多数据", Toast.LENGTH_LONG).show();
						}
					} else {
						// For any code other than 110000, the server's message is shown as it was
						// sent.
						Toast.makeText(BiMianshiziliaoActivity.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// If parsing fails partway, the beans added before the error stay in the list
					// and mPage is not advanced.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(BiMianshiziliaoActivity.this, "网络连接异常", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				// Notifying here updates the list after success and after failure alike.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onRefresh() {
		// Clearing and notifying right away removes the old rows before page 1 arrives.
		mDatas.clear();
		adapter.notifyDataSetChanged();
		// 刷新后从第一页重新分页
		mPage = 1;
		GetDates(mCid, 1);
		// This stops the pull indicators as soon as the request starts, not when it returns.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		GetDates(mCid, mPage);
		onLoad();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
}
