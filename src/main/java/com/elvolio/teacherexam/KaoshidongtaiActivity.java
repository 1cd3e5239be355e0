/*
 * Shows a paged news list fetched from the server, with pull-to-refresh and load-more on an
 * XListView. onCreate binds the adapter to mDatas and loads page 1. GetDates posts the page
 * request, appends the parsed rows to mDatas, advances mPage only when rows come back, and
 * notifies the adapter when the request finishes. onRefresh empties the list and restarts at page
 * 1, onLoadMore requests the current mPage, and tapping a row opens WebActivity with that row's
 * title and url.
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
import com.elvolio.adapter.KaoshidongtaiAdapter;
import com.elvolio.adapter.KaoshidongtaiBean;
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
 * 考试动态
 */
public class KaoshidongtaiActivity extends Activity implements XListView.IXListViewListener{
    private final String TAG = "KaoshidongtaiActivity";

    private Button titlebar_back_bt;
    private TextView titlebar_title;

    private XListView mListView;
    private KaoshidongtaiAdapter adapter;

    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter sees new rows
     * after notifyDataSetChanged.
     */
    private List<KaoshidongtaiBean> mDatas = new ArrayList<KaoshidongtaiBean>();

    /**
     * Holds the last parsed row during loading and the tapped row on item click.
     */
    private KaoshidongtaiBean bean; //临时数据

    /**
     * Next page to request; it starts at 1 and grows by one after each non-empty page.
     */
    private int mPage =1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitAPP.getInstance().addActivity(this);
        setContentView(R.layout.common_listview);
        initView();

        adapter = new KaoshidongtaiAdapter(this, mDatas);
        mListView.setAdapter(adapter);

        // The adapter is set before the first request so that onFinish can notify it.
        GetDates(mPage);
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
        titlebar_title.setText("考试动态");

        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this); //设置监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bean = (KaoshidongtaiBean) parent.getItemAtPosition(position);
                Intent intent1 = new Intent(KaoshidongtaiActivity.this, WebActivity.class);
                intent1.putExtra("title", bean.getTitle());
                intent1.putExtra("url", bean.getUrl());
                startActivity(intent1);
            }
        });
    }

    /**
     * The dialog is not cancelable, so the screen is blocked from onStart until onFinish dismisses
     * it, whether the request succeeded or failed.
     */
    private void GetDates(int page) {
        AsyncHttpClient client = HttpClientUtil.getClient();
        final String url = StaticClass.CommonUrl + "m=dbsource&c=ylcall&a=get&cid=26&page=" + page;

        final Dialog dialog = new Dialog(KaoshidongtaiActivity.this, R.style.DialogProgress);// 创建自定义样式dialog
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_progress);
        TextView progress_msg = (TextView) window.findViewById(R.id.progress_msg);
        progress_msg.setText("正在加载...");
        dialog.setCancelable(false);

        client.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String jsonStr = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Only code 110000 counts as success; any other code shows the server message
                    // and leaves the list unchanged.
                    if (110000 == code) {// 成功
                        JSONObject result = jsonObject.getJSONObject("result");
                        JSONArray list = result.getJSONArray("list");
                        // An empty list marks the end: mPage is not advanced, so the next
                        // load-more asks for the same page again.
                        if (list.length() > 0) {
                            List<KaoshidongtaiBean> rows = new ArrayList<KaoshidongtaiBean>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject object = list.getJSONObject(i);
                                // Each row must carry id, title, description, inputtime and url; a
                                // missing key throws JSONException, and the whole page is dropped
                                // because rows is only added to mDatas after the loop.
                                bean = new KaoshidongtaiBean(object.getInt("id"), object.getString("title"), object.getString("description"), object.getString("inputtime"), object.getString("url"));
                                rows.add(bean);
                            }
                            mDatas.addAll(rows);

                            mPage++;
                        } else {
                            Toast.makeText(KaoshidongtaiActivity.this, "当前没有更多数据", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(KaoshidongtaiActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Toast.makeText(KaoshidongtaiActivity.this, "网络连接异常", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.dismiss();
                // Notifying here covers both success and failure, which keeps the list view in
                // step with mDatas.
                adapter.notifyDataSetChanged();
            }
        });
    }



    @Override
    public void onRefresh() {
        // Clearing and notifying first empties the visible list while page 1 loads again.
        mDatas.clear();   //刷新
        adapter.notifyDataSetChanged();
        mPage = 1;
        GetDates(1);
        // onLoad runs right after the request is queued, so the pull indicators stop before the
        // response arrives and the progress dialog shows the wait instead.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        GetDates(mPage);
        onLoad();
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        // Sets the refresh time label to a fixed text meaning just now.
        mListView.setRefreshTime("刚刚");
    }
}
