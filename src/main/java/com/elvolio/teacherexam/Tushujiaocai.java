/*
 * Lists books for one category, chosen by the "cid" intent extra, in a pull-to-refresh list
 * fetched page by page from the server. onCreate sets the title from the cid, binds
 * TushujiaocaiAdapter to the shared mDatas list and requests page 1 through GetDates. GetDates
 * shows a blocking progress dialog, parses the JSON reply, appends the rows to mDatas and advances
 * mPage, then refreshes the adapter when the request ends. Pull-to-refresh clears the list and
 * restarts at page 1, while load-more requests the page held in mPage.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.elvolio.adapter.CommonAdapter;
import com.elvolio.adapter.StaticClass;
import com.elvolio.adapter.TushujiaocaiBean;
import com.elvolio.adapter.ViewHolder;
import com.elvolio.img.ImageCache;
import com.elvolio.img.ImageFetcher;
import com.elvolio.img.ImageWorker;
import com.elvolio.img.util.ImageDownloader;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;
import com.elvolio.util.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tushujiaocai extends Activity implements XListView.IXListViewListener {
	private final String TAG = Tushujiaocai.class.getSimpleName();
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private Intent intent;
	private TushujiaocaiBean bean;
	private TushujiaocaiAdapter adapter;
	private XListView mListView;
	ImageDownloader mdownloader;

	/**
	 * mCid：传入的图书栏目cid值
	 * mPage：图书列表页数，从1开始。
	 */
	private int mCid;
	/**
	 * The adapter is built on this same list, so appending to it or clearing it and then calling
	 * notifyDataSetChanged updates the view.
	 */
	private List<TushujiaocaiBean> mDatas = new ArrayList<TushujiaocaiBean>();
	/**
	 * Always the next page to request: it starts at 1 and grows by one after each non-empty page.
	 */
	private int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		// 添加退出栈
		setContentView(R.layout.activity_tushujiaocai);
		init();

		/**
		 * 获取传来的cid值，并据此设置标题
		 */
		intent = this.getIntent();
		// Defaults to 0 when the extra is missing; any cid other than the six below keeps the
		// initial title text.
		mCid = intent.getIntExtra("cid", 0);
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
		// Bound to the still-empty list before the first request, so rows appear once onFinish
		// notifies the adapter.
		adapter = new TushujiaocaiAdapter(Tushujiaocai.this, mDatas);
		mListView.setAdapter(adapter);
		GetDates(mCid, mPage);

	}

	/**
	 * * 加载ListView
	 * 
	 * @param cid
	 *            栏目cid。
	 * @param page
	 *            分页数。
	 * 
	 */

	private void GetDates(int cid, int page) {

		AsyncHttpClient client = HttpClientUtil.getClient();
		// For cid 136 and page 2 the query part is "m=dbsource&c=tcall&a=get&catid=136&page=2",
		// appended to StaticClass.CommonUrl.
		String url = StaticClass.CommonUrl
				+ "m=dbsource&c=tcall&a=get&catid=" + cid + "&page=" + page;

		final Dialog dialog = new Dialog(Tushujiaocai.this,
				R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progress_msg = (TextView) window.findViewById(R.id.progress_msg);
		progress_msg.setText("正在加载...");
		// Not cancelable, so the user cannot close it until onFinish dismisses it.
		dialog.setCancelable(false);

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] response) {
				try {
					// Decoded with the platform default charset.
					String jsonStr = new String(response);
					JSONObject jsonObject = new JSONObject(jsonStr);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");

					// Only code 110000 leads to row parsing; for any other code the server's
					// message text is shown instead.
					if (110000 == code) {
						JSONObject result = jsonObject.getJSONObject("result");
						JSONArray jArray = result.getJSONArray("list");
						if (jArray.length() > 0) {
							List<TushujiaocaiBean> rows = new ArrayList<TushujiaocaiBean>();
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject bookJson = jArray.getJSONObject(i);
								// If a field is missing, a JSONException stops the loop. No row of
								// the page is added, and mPage is not advanced.
								bean = new TushujiaocaiBean(
										bookJson.getInt("id"),
										bookJson.getString("title"),
										bookJson.getString("description"),
										bookJson.getString("preprice"),
										bookJson.getString("orprice"),
										bookJson.getString("thumb"),
										bookJson.getString("tburl"),
										bookJson.getString("url"));
								rows.add(bean);

							}
							// Rows are added only after the whole page has parsed.
							mDatas.addAll(rows);
							// For example, after page 1 returns ten rows, mDatas holds ten items
							// and the next onLoadMore asks for page 2.
							mPage++;
						} else {
							// An empty page leaves mPage as it is, so the next load-more asks for
							// the same page again.
							Toast.makeText(Tushujiaocai.this, "当前没有更多数据", Toast.LENGTH_LONG)
									.show();

						}
					} else {
						Toast.makeText(Tushujiaocai.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// A parse error is only printed; onFinish still closes the dialog.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(Tushujiaocai.this, "网络连接异常", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish follows both success and failure, so the dialog closes and the list
				// redraws whatever mDatas holds after either outcome.
				dialog.dismiss();
				adapter.notifyDataSetChanged();
			}

		});
	}

	private void init() {
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);

		mListView = (XListView) findViewById(R.id.tushujiaocai);
		// Both pull gestures are enabled, and this activity receives them through onRefresh and
		// onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
	}

	public class TushujiaocaiAdapter extends CommonAdapter<TushujiaocaiBean> {

		private ImageWorker mImageLoader;
		/**
		 * These fields are separate from the activity's mPage and mCid; GetDates and the refresh
		 * handlers use the activity's fields.
		 */
		private int mPage = 1;
		private int mCid;

		public TushujiaocaiAdapter(Context mContext,
				List<TushujiaocaiBean> mdatas) {
			super(mContext, mdatas, R.layout.main_tushujiaocai_item);
			// Each adapter has its own ImageFetcher but takes its cache from
			// ImageCache.getInstance.
			mImageLoader = new ImageFetcher(mContext);
			mImageLoader.setImageCache(ImageCache.getInstance(mContext));
		}

		@Override
		public void convert(ViewHolder holder, final TushujiaocaiBean bean) {
			TextView book_name = holder.getView(R.id.book_name);
			book_name.setText(bean.getTitle());

			TextView book_summary = holder.getView(R.id.book_summary);
			book_summary.setText(bean.getSummary());

			TextView book_price = holder.getView(R.id.book_price);
			book_price.setText(bean.getPrice());

			TextView book_price_old = holder
					.getView(R.id.book_price_old);
			book_price_old.setText(bean.getOldPrice());

			ImageView book_img = holder.getView(R.id.book_img);
			// default_img is the placeholder given to loadImage for the cover.
			mImageLoader.loadImage(bean.getImgUrl(), book_img,
					R.drawable.default_img);

			Button readbook_bt = holder.getView(R.id.readbook_bt);
			readbook_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(Tushujiaocai.this, WebActivity.class);
					// The read button opens the bean's url, while the buy button below opens its
					// tburl.
					i.putExtra("url", bean.getUrl());
					startActivity(i);
				}
			});

			Button buybook_bt = holder.getView(R.id.buybook_bt);
			buybook_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(Tushujiaocai.this, WebActivity.class);
					i.putExtra("url", bean.getTburl());
					startActivity(i);
				}
			});

		}
	}

	@Override
	public void onRefresh() {
		// Cleared and notified first so old rows disappear before page 1 arrives.
		mDatas.clear();
		adapter.notifyDataSetChanged();
		// 刷新后从第一页重新分页
		mPage = 1;
		GetDates(mCid, 1);

		// The request is asynchronous, so the pull indicators stop at once while the progress
		// dialog covers the load.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// mPage is the next page not yet fetched, so rows are appended after those already shown.
		GetDates(mCid, mPage);
		onLoad();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The last-refresh label is set to the fixed text "刚刚" rather than a computed time.
		mListView.setRefreshTime("刚刚");
	}
}
