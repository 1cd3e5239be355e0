/*
 * Shows a paged list of periodical entries in a pull-to-refresh XListView. GetDates fetches one
 * page for category 148 from the dbsource endpoint and appends each item to mDatas. It advances
 * mPage only when the page is non-empty, while a non-cancelable progress dialog covers the request
 * and onFinish notifies the adapter. Pull-to-refresh restarts from page 1, load-more requests the
 * current mPage, and tapping an item opens its URL in an external viewer through ACTION_VIEW.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elvolio.adapter.StaticClass;
import com.elvolio.adapter.Taoliqikan;
import com.elvolio.adapter.TaoliqikanAdapter;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;
import com.elvolio.util.XListView;
import com.elvolio.util.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 期刊
 * 
 */

public class PeriodicalActivity extends Activity implements IXListViewListener {

	private static final String TAG = "PeriodicalActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private Intent intent;
	/**
	 * Backing list handed to TaoliqikanAdapter; the adapter is notified in onFinish of each
	 * request.
	 */
	private List<Taoliqikan> mDatas = new ArrayList<Taoliqikan>();
	private Taoliqikan bean;
	private XListView mlistView;
	private TaoliqikanAdapter adapter;
	/**
	 * Next page to request. It starts at 1 and rises only after a non-empty page, so it stays put
	 * once the server returns an empty list.
	 */
	private int mPage = 1;
	private int mCid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.common_listview);
		intent = getIntent();
		initView();
		adapter = new TaoliqikanAdapter(this, mDatas);
		mlistView.setAdapter(adapter);
		GetDates(mCid, mPage);
	}

	/**
	 * The page number is appended to the query string as is; for example, page 3 yields
	 * ...catid=148&page=3.
	 */
	private void GetDates(int cid, int page) {
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.CommonUrl
				+ "m=dbsource&c=tcall&a=get&catid=148&page=" + page;
		// A new dialog is made for each call and captured by the handler, which shows it in
		// onStart and dismisses it in onFinish.
		final Dialog dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView text = (TextView) window.findViewById(R.id.progress_msg);
		text.setText("正在加载...");
		dialog.setCancelable(false);
		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String jsonstr = new String(responseBody);

				try {
					JSONObject jsonObject = new JSONObject(jsonstr);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					if (code == 110000) {
						JSONObject result = jsonObject.getJSONObject("result");
						JSONArray list = result.getJSONArray("list");
						// An empty list counts as the end of the data: nothing is added, mPage is
						// unchanged, and a toast is shown.
						if(list.length()>0){
							for (int i = 0; i < list.length(); i++) {
								JSONObject object = list.getJSONObject(i);
								// Each item needs catid, thumb, title, description, inputtime and
								// attach; a missing key throws, and items parsed earlier in the
								// loop stay in mDatas.
								bean = new Taoliqikan(object.getInt("catid"), object
										.getString("thumb"), object
										.getString("title"), object
										.getString("description"),object
										.getString ("inputtime"),object
										.getString ("attach")
								);
								mDatas.add(bean);
							}
							// Incremented once per non-empty page, so loading page 1 leaves mPage
							// at 2 for the next load-more.
							mPage++;
						}else{
							Toast.makeText(PeriodicalActivity.this,
									"当前没有更多数据", Toast.LENGTH_LONG).show();
						}
					}
					else{
						Toast.makeText(PeriodicalActivity.this,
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
				Toast.makeText(PeriodicalActivity.this, "网络连接异常",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
				// Placed in onFinish so the list redraws after success, network failure or a parse
				// error alike.
				adapter.notifyDataSetChanged();
			}
		});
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
		titlebar_title.setText("桃李期刊");
		mlistView = (XListView) findViewById(R.id.xListView);
		mlistView.setPullLoadEnable(true);// 允许加载更多
		mlistView.setPullRefreshEnable(true);// 允许下啦刷新
		mlistView.setXListViewListener(this);// 设置接口回调
		mlistView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item is read back through the parent view; its getUrl supplies the link that
				// is opened.
				bean=(Taoliqikan) parent.getItemAtPosition(position);
				Uri uri = Uri.parse (bean.getUrl());
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Clears the list and redraws before the refetch so that old rows disappear at once, and
		// the page counter is reset to 1 to match.
		mDatas.clear();
		adapter.notifyDataSetChanged();
		mPage = 1;
		GetDates(mCid, 1);
		// Runs right after the request starts, so the pull header closes before the response
		// arrives while the progress dialog covers the wait.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		mDatas.clear();
		adapter.notifyDataSetChanged();
		// Requests the page at mPage; because mDatas was cleared just before, the list then holds
		// only that page's items.
		GetDates(mCid, mPage);
		onLoad();
	}

	private void onLoad() {
		mlistView.stopRefresh();
		mlistView.stopLoadMore();
		// Label shown as the last refresh time.
		mlistView.setRefreshTime("刚刚");
	}

}
