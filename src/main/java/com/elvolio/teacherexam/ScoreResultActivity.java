/*
 * Shows an exam score from the launching intent's extras and then either returns to the caller
 * with a result code or opens the ranking screen. onCreate registers the activity with ExitAPP and
 * inflates the layout. initView then binds the views and click listeners, and the extras fill the
 * views. The intent field first holds the launching intent. Later it is replaced by an empty
 * result intent or by the ranking intent. Both paths that return code 1 set the shared static
 * StaticClass.examtype to 1 before finishing.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.adapter.StaticClass;
import com.elvolio.util.ExitAPP;

/**
 * Shows the exam result passed in the launching intent. Result code 1 comes from the analysis
 * link and "回顾"; 0 comes from the title-bar exit and "退出" in the back-key dialog.
 */
public class ScoreResultActivity extends Activity implements View.OnClickListener {

	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private ImageView result_img;
	private TextView score_tv;
	private TextView full_score_tv;
	private TextView wrongnum_tv;
	private TextView usetime_tv;
	private TextView submit_time_tv;
	private View look_analysis_view;
	private View look_ranking_view;
	private Intent intent;
	
	private int score;
	private int full_score;
	private int wrongnum;
	private String usetime;
	private String submit_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.scoreresult_layout);
		
		// Must run after setContentView, because findViewById searches the inflated layout; called
		// earlier it returns null and the setOnClickListener calls in initView throw.
		initView();
		intent = getIntent();
		score = intent.getIntExtra("score", 0);
		// Defaults to 150 when the caller sends no "fullscore" extra.
		full_score = intent.getIntExtra("fullscore", 150);
		wrongnum = intent.getIntExtra("wrongnum", 0);
		usetime = intent.getStringExtra("usetime");
		submit_time = intent.getStringExtra("submittime");
		//根据得分设置相应的提示图片
		if(score < 60)
		{	
			result_img.setBackgroundResource(R.mipmap.score_result_img1);
		}
		else if(score >= 60 && score < 90)
		{
			result_img.setBackgroundResource(R.mipmap.score_result_img2);		
		}
		else
		{
			result_img.setBackgroundResource(R.mipmap.score_result_img3);
		}
		
		score_tv.setText("本次得分：" + score + "分");
		// Appending "" turns the int into text; setText(int) would treat the number as a string
		// resource id.
		full_score_tv.setText(full_score+"");
		wrongnum_tv.setText(wrongnum+"");
		usetime_tv.setText(usetime);
		submit_time_tv.setText(submit_time);
	}
	
	private void initView()
	{
		titlebar_back_bt = (Button)findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);
		titlebar_title = (TextView)findViewById(R.id.titlebar_title);
		titlebar_title.setText("成绩单");
		
		result_img = (ImageView)findViewById(R.id.result_img);
		score_tv = (TextView)findViewById(R.id.score_tv);
		full_score_tv = (TextView)findViewById(R.id.full_score_tv);
		wrongnum_tv = (TextView)findViewById(R.id.wrongnum_tv);
		usetime_tv = (TextView)findViewById(R.id.usetime_tv);
		submit_time_tv = (TextView)findViewById(R.id.submit_time_tv);
		look_analysis_view = findViewById(R.id.look_analysis_view);
		look_analysis_view.setOnClickListener(this);
		look_ranking_view = findViewById(R.id.look_ranking_view);
		look_ranking_view.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.titlebar_back_bt:
			// Confirm dialog for leaving; "取消" only closes the dialog and keeps the activity open.
			new AlertDialog.Builder(ScoreResultActivity.this)
         	.setTitle(null)
         	.setIcon(null)
         	.setMessage("是否退出？")
         	.setPositiveButton("确认",
     				new DialogInterface.OnClickListener() {
     					public void onClick(DialogInterface dialog, int whichButton) {
     							dialog.dismiss();
     							// The result intent carries no extras; the caller can tell the
     							// paths apart only by the result code.
     							intent = new Intent();
     							setResult(0, intent);
     							finish();
     					}
     				})
     		.setNegativeButton("取消",
     				new DialogInterface.OnClickListener() {
     					public void onClick(DialogInterface dialog, int whichButton) {
     						dialog.dismiss();
     					}
     				}).show();
			break;
		case R.id.look_analysis_view:
			StaticClass.examtype = 1;//用于判断是否是考试界面跳转的
			intent = new Intent();
			setResult(1, intent);
			finish();
			break;
		case R.id.look_ranking_view:
			// Started without finish(), so going back from the ranking screen returns here.
			intent = new Intent(ScoreResultActivity.this, ScoreRankingActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ifCanExit = false;
		// Checking ACTION_DOWN alone means one press opens one dialog; without it the matching
		// ACTION_UP would open a second one.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			new AlertDialog.Builder(ScoreResultActivity.this)
         	.setTitle(null)
         	.setIcon(null)
         	.setMessage("考试结束不看看答案吗？")
         	.setPositiveButton("回顾",
     				new DialogInterface.OnClickListener() {
     					public void onClick(DialogInterface dialog, int whichButton) {
     							dialog.dismiss();
     							StaticClass.examtype = 1;//用于判断是否是考试界面跳转的
     							intent = new Intent();
     							setResult(1, intent);
     							finish();
     					}
     				})
     		.setNegativeButton("退出",
     				new DialogInterface.OnClickListener() {
     					public void onClick(DialogInterface dialog, int whichButton) {
     						dialog.dismiss();
     						intent = new Intent();
							setResult(0, intent);
							finish();
     					}
     				}).show();
			// Returning true consumes the back press so the default finish never runs; the
			// activity stays until a dialog button sets a result and finishes it.
			ifCanExit = true;
		}else {
			// Every other key, and back key-up events, get normal handling.
			ifCanExit = super.dispatchKeyEvent(event);
		}
		return ifCanExit;
	}
	
	
	

}
