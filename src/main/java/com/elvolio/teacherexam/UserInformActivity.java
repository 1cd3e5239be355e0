/*
 * Lists stored push messages that are loaded once from MessageQushDAO into mDatas, the same list
 * the adapter shows. A tap opens the message's title and url in WebActivity; a long press deletes
 * the message from storage and removes its row. The DAO stays open while the screen lives and is
 * closed in onDestroy.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.adapter.UserInfomBean;
import com.elvolio.adapter.UserInformAdapter;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.MessageQushDAO;

import java.util.List;

/**
 * 我的消息：保存的推送消息，新的在前。点击打开消息页面，长按删除。
 */
public class UserInformActivity extends Activity {

	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private ListView mListView;
	private UserInformAdapter adapter;
	private List<UserInfomBean> mDatas;
	private MessageQushDAO messageQushDAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.userinform);

		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("我的消息");

		messageQushDAO = new MessageQushDAO(this);
		// findAll runs only here, so messages saved later appear only when the screen is opened
		// again.
		mDatas = messageQushDAO.findAll();
		adapter = new UserInformAdapter(this, mDatas);

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mDatas directly, which works because no header rows are added
				// to this ListView.
				UserInfomBean bean = mDatas.get(position);
				Intent intent = new Intent(UserInformActivity.this, WebActivity.class);
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("url", bean.getUrl());
				startActivity(intent);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The message is deleted from storage first, using the bean that is still in the
				// list, and then its row is removed. Returning true consumes the long press, so a
				// normal click does not also fire.
				messageQushDAO.delete(mDatas.get(position));
				adapter.remove(position);
				Toast.makeText(UserInformActivity.this, "消息已删除", Toast.LENGTH_SHORT).show();
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing here pairs with the DAO opened in onCreate; the long-press delete needs it open
		// until this point.
		messageQushDAO.CloseDB();
	}
}
