/*
 * Lists the questions held by CollectQuestionDAO and opens one in ExamActivity when a row is
 * tapped. onCreate builds the views, the DAO and an adapter over mDatas. onResume refills mDatas
 * from findAll every time the screen comes back, and onDestroy closes the database. The clear-all
 * button empties both the store and the shown list.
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

import com.elvolio.adapter.CollectionAdapter;
import com.elvolio.adapter.ExamBean;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.CollectQuestionDAO;
import com.elvolio.util.ExitAPP;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends Activity implements View.OnClickListener {
	
	private final String TAG = "CollectionActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private Button deleteall_bt;
	private ListView mListView;
	private CollectionAdapter collectionAdapter;
	/**
	 * Shared with the adapter, so it is changed in place and the adapter notified, never replaced
	 * by a new list.
	 */
	private List<ExamBean> mDatas = new ArrayList<ExamBean>();
	CollectQuestionDAO collectQuestionDAO;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.collection_layout);
		
		// initView must run first so mListView exists before setAdapter is called on it.
		initView();
		collectQuestionDAO = new CollectQuestionDAO(this);
		collectionAdapter = new CollectionAdapter(this, mDatas);		
		mListView.setAdapter(collectionAdapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate picks up changes made while ExamActivity was in
		// front.
		GetDates();
	}
	
	private void initView(){
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("我的收藏");
		deleteall_bt = (Button) findViewById(R.id.deleteall_bt);
		deleteall_bt.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set in StaticClass before ExamActivity starts; any nonzero examtype puts
				// ExamChoiceTestFragment in graded mode, and the tapped row's index goes along as
				// currentPosition.
				StaticClass.examtype = 3;
				StaticClass.examtitle = "我的收藏";
				Intent intent = new Intent(CollectionActivity.this,ExamActivity.class);
				intent.putExtra("currentPosition", position);
				startActivity(intent);						
			}
		});
	}
	
	private void GetDates() {
		mDatas.clear();
		mDatas.addAll(collectQuestionDAO.findAll());
		collectionAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		collectQuestionDAO.closeDB();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_bt:
			finish();
			break;
		case R.id.deleteall_bt:
			// The store is cleared first, then the in-memory list, so the database and the screen
			// agree afterwards.
			collectQuestionDAO.deleteAll();
			mDatas.clear();
			collectionAdapter.notifyDataSetChanged();
			Toast.makeText(this, "所有试题已清除", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

}
