/*
 * Runs one question-paging screen in four modes chosen by StaticClass.examtype: timed mock exam
 * (0), paged practice (1), wrong-question book (2) and collected questions (3). Questions come
 * either from the two local DAOs or from an HTTP GET whose JSON result is turned into ExamBean
 * objects in mDatas, which backs the ViewPager through FragmentAdapter. The static list holds one
 * AnswerBean per loaded question, starting as an id -1 placeholder. On submission getAnswer turns
 * that list into two JSON strings, postAnswer sends them and then opens ScoreResultActivity, whose
 * result can switch the screen into review. An expired session (code 110006) runs LoginClass and
 * then SubjectSelectClass, whose callbacks retry the load.
 */
package com.elvolio.teacherexam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.utils.Log;
import com.elvolio.adapter.AnswerBean;
import com.elvolio.adapter.AnswerCardAdapter;
import com.elvolio.adapter.AnswerCardBean;
import com.elvolio.adapter.ExamBean;
import com.elvolio.adapter.FragmentAdapter;
import com.elvolio.adapter.SavedateBean;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.Anticlockwise;
import com.elvolio.util.CollectQuestionDAO;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;
import com.elvolio.util.SaveDateDAO;
import com.elvolio.util.WrongQuestionDAO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//答题界面
public class ExamActivity extends FragmentActivity implements CallBack,View.OnClickListener,WrongQuestionLinsten{
	
	private final String TAG="ExamActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	/**
	 * Countdown shown in the title bar; it is visible only in mode 0, and its onTimeComplete
	 * listener forces submission through getAnswer.
	 */
	private Anticlockwise titlebar_timer;
	private Button bottom_answercard_bt;
	private Button bottom_collection_bt;
	private Button bottom_overanswer_bt;
	private Button bottom_stopanswer_bt;
	private TextView position_tv;//显示题目位置

	private View bottom_overanswer_view;
	private View bottom_stopanswer_view;
	private View re_load_view;
	
	private ExamBean bean;
	private List<ExamBean> mDatas=new ArrayList<ExamBean>();
	private FragmentAdapter mAdapter;
	private ViewPager mPager;
	
	private int basicid;
	
	private String mUrl;//请求url
	/**
	 * Next group number to fetch in practice mode. -1 means the URL is used as is and no further
	 * group is fetched, and -2 selects the answer-card response shape in initDatas. Each
	 * successful paged load increments it.
	 */
	private int mGroupNum;//列表组数
	/**
	 * Progress dialog shared by initDatas and postAnswer; each call replaces it, and loginFinished
	 * and subjectSelectFinished cancel whichever one is current.
	 */
	private Dialog dialog;
	private Intent intent;
	
	/**
	 * Index of the page being shown, kept in step with the pager by onPageSelected, the
	 * answer-card jumps and onCreate; used for the position label, collecting and wrong-question
	 * inserts.
	 */
	private int mCurrentPosition;
	private int mUseTime;//试卷考试时长
	
	//记录答案，返回得分用，考试回顾不用
	public static  List<AnswerBean> list=new ArrayList<AnswerBean>();
	private AnswerBean answerBean;
	private int amount;//答案列表元素个数
	
	SubjectSelectClass subjectSelectClass;
	LoginClass loginClass;
	
	private SavedateBean savedateBean;
	//考试进行数据保存
	SaveDateDAO saveDateDAO;
	//错题本
	WrongQuestionDAO wrongQuestionDAO;
	//收藏夹
	CollectQuestionDAO collectQuestionDAO;
	
	private SimpleDateFormat formatter;
	
	//用于得分页面返回判断
	public static final int SCORERESULTTAG=100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.exam);
		
		initView();
		// The static answer list outlives the activity, so it is emptied before any loading
		// appends placeholders; otherwise its indexes would no longer line up with mDatas.
		list.clear();
		
		//错题本、收藏夹和考试数据的数据库访问对象
		wrongQuestionDAO=new WrongQuestionDAO(this);
		collectQuestionDAO=new CollectQuestionDAO(this);
		saveDateDAO=new SaveDateDAO(this);
		
		// Timer, submit and pause controls belong to the timed exam only, so every other mode
		// hides them.
		if(StaticClass.examtype==0) {
			titlebar_timer.setVisibility(View.VISIBLE);
			bottom_overanswer_view.setVisibility(View.VISIBLE);
			bottom_stopanswer_view.setVisibility(View.VISIBLE);
		}else {
			titlebar_timer.setVisibility(View.GONE);
			bottom_overanswer_view.setVisibility(View.GONE);
			bottom_stopanswer_view.setVisibility(View.GONE);
		}
		if(StaticClass.examtype==2){//错题本
			amount=wrongQuestionDAO.findAll().size();
			if(amount==0){//错题本数据为空
				noDatasDialog();
			}else{//错题本数据不为空
				mDatas.addAll(wrongQuestionDAO.findAll());
				// One placeholder answer per question, so list and mDatas have the same length.
				answerRecordInitial(amount);
				mAdapter.notifyDataSetChanged();
				mCurrentPosition=0;
				position_tv.setText((mCurrentPosition+1)+"/"+mDatas.size());
			}
		}else if(StaticClass.examtype==3){//收藏夹
			amount=collectQuestionDAO.findAll().size();
			mDatas.addAll(collectQuestionDAO.findAll());
			answerRecordInitial(amount);
			mAdapter.notifyDataSetChanged();
			intent=getIntent();
			// Collected-question mode can open on a question index passed by the caller; it is
			// applied to the pager at the end of onCreate.
			mCurrentPosition=intent.getIntExtra("currentPosition", 0);
			position_tv.setText((mCurrentPosition+1)+"/"+mDatas.size());
		}else if(StaticClass.examtype==0){//模拟考试
			intent=getIntent();
			mUseTime=intent.getIntExtra("usetime", 0);
			mUrl=intent.getStringExtra("examurl");
			// -1 makes initDatas use the URL unchanged and read result.questions, and keeps
			// onPageSelected from requesting more groups.
			mGroupNum=-1;
			initDatas(mUrl,-1);
			mCurrentPosition=0;
		}
		else if(StaticClass.examtype==1){//正常练习
			intent=getIntent();
			mUrl=intent.getStringExtra("examurl");
			// Practice starts from the group passed by the caller, defaulting to 1; initDatas
			// appends it to the URL.
			mGroupNum=intent.getIntExtra("groupnum", 1);
			initDatas(mUrl,mGroupNum);
			mCurrentPosition=0;
		}
		// For the network modes mDatas is still empty here, because initDatas fills it only in its
		// asynchronous callback; only the local modes have pages to move to at this point.
		mPager.setCurrentItem(mCurrentPosition);//跳转到第position页
	}
	
	private void initView(){
		titlebar_back_bt=(Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);
		titlebar_title=(TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText(StaticClass.examtitle);
		
		bottom_overanswer_view=findViewById(R.id.bottom_overanswer_view);
		bottom_stopanswer_view=findViewById(R.id.bottom_stopanswer_view);
		
		bottom_answercard_bt=(Button) findViewById(R.id.bottom_answercard_bt);
		bottom_answercard_bt.setOnClickListener(this);
		bottom_collection_bt=(Button) findViewById(R.id.bottom_collection_bt);
		bottom_collection_bt.setOnClickListener(this);
		bottom_overanswer_bt=(Button) findViewById(R.id.bottom_overanswer_bt);
		bottom_overanswer_bt.setOnClickListener(this);
		bottom_stopanswer_bt=(Button) findViewById(R.id.bottom_stopanswer_bt);
		bottom_stopanswer_bt.setOnClickListener(this);
		position_tv=(TextView) findViewById(R.id.position_tv);
		
		titlebar_timer=(Anticlockwise) findViewById(R.id.titlebar_timer);
		// When the countdown ends the user can only acknowledge the message, after which the
		// answers are submitted.
		titlebar_timer.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
			
			@Override
			public void onTimeComplete() {
				new AlertDialog.Builder(ExamActivity.this)
						.setTitle(null)
						.setIcon(null)
						.setMessage("考试时间已到请提交试卷")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
										getAnswer();
									}
								}).show();
			}
		});
		
		// The adapter is given mDatas, and each load adds to that list and then calls
		// notifyDataSetChanged.
		mAdapter=new FragmentAdapter(getSupportFragmentManager(), mDatas);
		mPager=(ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		MyPagerOnPageChangeListener myPagerOnPageChangeListener=new MyPagerOnPageChangeListener();
		mPager.addOnPageChangeListener(myPagerOnPageChangeListener);
		re_load_view=findViewById(R.id.re_load_view);
		re_load_view.setOnClickListener(this);
		
	}

	/**
	 * Loads one batch of questions over HTTP and appends them to mDatas. page -1 or -2 leaves the
	 * URL as is; any other value is appended as text, so page 3 requests murl + "3". The JSON must
	 * carry code and message: 110000 means success, 110006 starts the login chain, and any other
	 * code shows the message as a toast.
	 */
	private void initDatas(String murl, final int page) {
		
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url=murl;
		if(page==-1 || page==-2){
			url=murl;
		}else{
			url =murl+page;
		}

		dialog=new Dialog(this,R.style.DialogProgress);
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progress_msg=(TextView) window.findViewById(R.id.progress_msg);
		progress_msg.setText("数据加载中...");
		dialog.setCancelable(false);
		
		client.get(url, new AsyncHttpResponseHandler() {
			boolean relogin;

			@Override
			public void onStart() {
				super.onStart();
				re_load_view.setVisibility(View.GONE);
				dialog.show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				// new String(byte[]) decodes the body with the platform default charset.
				String json = new String(arg2);
				Log.e(TAG, "json:"+json);
				try {
					JSONObject mJsonObject = new JSONObject(json);
					int code = mJsonObject.getInt("code");
					String message = mJsonObject.getString("message");
					if (110000 == code) {
						JSONArray array;
						// The response shape depends on page: -2 has the question array directly
						// under result, -1 under result.questions, and a paged request directly
						// under result.
						if(page==-1 || page==-2){
							if(page==-2){//答题卡的questions
								array = mJsonObject.getJSONArray("result");
							}else{//考试进度的questions
								array = mJsonObject.getJSONObject("result").getJSONArray("questions");
							}
						}else{
							array = mJsonObject.getJSONArray("result");
							// Only a successful paged load advances the group, so a failed or
							// rejected request leaves mGroupNum on the same group for a retry.
							mGroupNum=mGroupNum+1;
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject mJsonObject0 = array.getJSONObject(i);
							// Every element must carry these six keys; a missing one throws
							// JSONException, which is only printed, and the rest of this response
							// is skipped.
							bean=new ExamBean(mJsonObject0.getInt("questionid"),
									mJsonObject0.getInt("questiontype"),
									mJsonObject0.getString("question"),
									mJsonObject0.getString("questionselect"),
									mJsonObject0.getString("questionanswer"),
									mJsonObject0.getString("questiondescribe"));
							mDatas.add(bean);
						}
						//记录答案和得分
						answerRecordInitial(array.length());
						//正在模拟考试则初始化并启动计时器
						if(StaticClass.examtype==0){
							// Each successful load in mode 0 resets the countdown to usetime times
							// 60; for usetime 90 that is initTime(5400).
							titlebar_timer.initTime(mUseTime*60);
							titlebar_timer.reStart();
						}
					} else if (110006 == code) {//Token 过期
						relogin=true;
						loginClass=new LoginClass(ExamActivity.this);
						loginClass.login(ExamActivity.this);
					} else {
						Toast.makeText(ExamActivity.this, message,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Shows the tap-to-reload view, whose click calls initDatas again with the current
				// mUrl and mGroupNum.
				re_load_view.setVisibility(View.VISIBLE);
				Toast.makeText(ExamActivity.this, "网络连接异常",
						Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.cancel();
				// onFinish runs after success and after failure. If nothing has been loaded so
				// far and no login is renewing the session, the dialog that ends the activity is
				// shown.
				if(mDatas.size()==0&&!relogin){
					noDatasDialog();
				}else{
					position_tv.setText((mCurrentPosition+1)+"/"+mDatas.size());
					mAdapter.notifyDataSetChanged();
				}
			}

		});
	}

	/**
	 * Dispatches the title-bar button, the bottom-bar buttons and the reload view by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_bt:
			// Leaving a running exam asks for confirmation; other modes close at once.
			if(StaticClass.examtype == 0){
				new AlertDialog.Builder(this)
						.setTitle(null)
						.setIcon(null)
						.setMessage("确定退出本次考试吗？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
										finish();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								}).show();
			}else{
				finish();
			}
			break;
		case R.id.bottom_answercard_bt://答题卡
			List<AnswerCardBean> datas=new ArrayList<AnswerCardBean>();
			for (int i = 0; i < list.size(); i++) {
				boolean isAnswer;
				// An id of -1 is the placeholder written by answerRecordInitial, so it marks the
				// question as unanswered on the card; card numbers start at 1.
				if (list.get(i).getId()==-1) {
					isAnswer = false;
				}else {
					isAnswer = true;
				}
				AnswerCardBean answerCardBean=new AnswerCardBean(i+1,isAnswer);
				datas.add(answerCardBean);
			    int datas_ID=datas.get(i).getId();
			    Log.e(TAG, "S:"+datas_ID);
			    int sectionid=getIntent().getIntExtra("sectionid", 0);
			    Log.e(TAG, "----sectionid:"+sectionid);
			    int sectionsubjectid=getIntent().getIntExtra("sectionsubjectid", 0);
			    Log.e(TAG, "-----sectionsubjectid:"+sectionsubjectid);
			    int knowsid=getIntent().getIntExtra("knowsid", 0);
			    Log.e(TAG, "----knowsid:"+knowsid);
			}
			
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.answercard,
					null);
			final Dialog dialog1 = new AlertDialog.Builder(this).setTitle(null)
					.setIcon(null).setMessage(null).setView(layout).show();
			final EditText input_et = (EditText) layout.findViewById(R.id.input_et);
			Button skip_bt = (Button) layout.findViewById(R.id.skip_bt);
			skip_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String s = input_et.getText().toString().trim();
					if (TextUtils.isEmpty(s)) {

					} else {
						// The pattern accepts digits only, so signs and other characters are
						// rejected and the field is cleared.
						Pattern pattern = Pattern.compile("[0-9]*"); //判断是否为数字的正则表达式
						
						boolean isNum = pattern.matcher(s).matches();
						if(isNum){
							dialog1.dismiss();
							int a=Integer.parseInt(s);
							int position;
							// Out-of-range numbers are clamped: with 12 questions, 20 goes to
							// index 11, 0 to index 0, and 5 to index 4.
							if(a>list.size()){//输入的数大于所有题的数，则跳去最后一道题
								position=list.size()-1;
							}else{
								if(a<=0){//输入的数小于等于0，则跳去第一道题
									position=0;
								}else{//当前输入的数字正常
									position=a-1;
								}
							}
							mCurrentPosition=position;
							mPager.setCurrentItem(mCurrentPosition);
							
							position_tv.setText((mCurrentPosition+1)+"/"+mDatas.size());
						}else{
							input_et.setText("");
							Toast.makeText(ExamActivity.this, "请输入数字", Toast.LENGTH_LONG).show();
						}
						
					}
				}

			});

			GridView gridView = (GridView) layout.findViewById(R.id.gridview);
			AnswerCardAdapter answerCardAdapter = new AnswerCardAdapter(this,datas);
			gridView.setAdapter(answerCardAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Grid positions follow list order, which is page order, so the position is
					// used directly as the page index.
					mCurrentPosition=position;
					mPager.setCurrentItem(mCurrentPosition);
					position_tv.setText((mCurrentPosition+1)+"/"+mDatas.size());
					dialog1.dismiss();
				}
			});
			
			break;
		case R.id.bottom_collection_bt: //收藏该题
			// The bounds check covers an empty question list, where there is nothing to collect.
			if(mCurrentPosition<mDatas.size()){
				// The button toggles: an already collected question id is removed, otherwise the
				// current ExamBean is stored.
				if(collectQuestionDAO.positionExist(mDatas.get(mCurrentPosition).getQuestionid())){//该题已经收藏了
					collectQuestionDAO.delete(mDatas.get(mCurrentPosition).getQuestionid());
					Toast.makeText(ExamActivity.this, "取消收藏", Toast.LENGTH_LONG).show();
				}else{//该题未被收藏
					collectQuestionDAO.insert(mDatas.get(mCurrentPosition));
					Toast.makeText(ExamActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
				}
			}else{
				new AlertDialog.Builder(ExamActivity.this)
						.setTitle(null)
						.setIcon(null)
						.setMessage("当前没有更多试题")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								}).show();
			}
			break;
		case R.id.bottom_overanswer_bt://提交答案
			new AlertDialog.Builder(ExamActivity.this)
					.setTitle(null)
					.setIcon(null)
					.setMessage("提交试卷？")
					.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									getAnswer();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.bottom_stopanswer_bt://暂停考试
			// isRun decides between pausing and resuming, so one button does both.
			if(titlebar_timer.isRun){
				titlebar_timer.onPause();
				Toast.makeText(this, "考试暂停", Toast.LENGTH_LONG).show();
			}else{
				titlebar_timer.onResume();
				Toast.makeText(this, "考试继续", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.re_load_view://重新加载
			// Retries with the same URL and group; the group is still the failed one because only
			// a successful paged load increments mGroupNum.
			initDatas(mUrl,mGroupNum);
			break;
		}
	}
	
	/**
	 * Serialises the answer list into two JSON strings for postAnswer. questions maps each answer
	 * id to its answer text, while score uses the list index as key, so the third question's score
	 * is keyed "2". Entries still holding the -1 placeholder id are left out of both. A
	 * JSONException is only printed, and the affected string then stays empty.
	 */
	public void getAnswer(){
		JSONObject questionsObject = null;
		String questions="";
		try {
			questionsObject = new JSONObject();
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getId()!=-1 && list.get(i).getAnswer()!=""){
					questionsObject.put("" + list.get(i).getId(), list.get(i)
							.getAnswer());
				}
			}
			questions = questionsObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject scoreObject = null;
		String score="";
		try {
			scoreObject = new JSONObject();
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).getId()!=-1 && list.get(i).getScore()!=""){
					scoreObject.put("" + i, list.get(i).getScore());
				}
			}
			score = scoreObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postAnswer(questions,score);
	}
	
	/**
	 * Posts both strings as form fields to the score endpoint. On code 110000 it reads score, full
	 * and wrongnum from result, adds the current timer text and a formatted submit time, starts
	 * ScoreResultActivity for a result under SCORERESULTTAG, and then stops the timer.
	 */
	private void postAnswer(String questions,String score){
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url=StaticClass.ExamUrl+"exam-app-exam-score&insertscore=1";
		RequestParams params = new RequestParams();
		//	基础练习所需信息
		params.put("questions", questions);
		params.put("score", score);
		
		dialog=new Dialog(this,R.style.DialogProgress);
		final Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progress_msg=(TextView) window.findViewById(R.id.progress_msg);
		progress_msg.setText("数据加载中...");
		dialog.setCancelable(false);
		
		client.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String json = new String(arg2);
				try {
					JSONObject mJsonObject = new JSONObject(json);
					int code = mJsonObject.getInt("code");
					String message = mJsonObject.getString("message");
					if (110000 == code) {
						JSONObject mJsonObject0 = mJsonObject.getJSONObject("result");
						formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
						Date curDate = new Date(System.currentTimeMillis());
						String str = formatter.format(curDate);

						Intent intent=new Intent(ExamActivity.this,ScoreResultActivity.class);
						intent.putExtra("score", mJsonObject0.getInt("score"));
						intent.putExtra("fullscore", mJsonObject0.getInt("full"));
						intent.putExtra("wrongnum", mJsonObject0.getInt("wrongnum"));
						intent.putExtra("usetime", titlebar_timer.getText().toString());
						intent.putExtra("submittime", "试卷提交时间："+str);
						ExamActivity.this.startActivityForResult(intent, SCORERESULTTAG);
						
						titlebar_timer.stop();
						// isRun is also set false directly, so later checks of it see a stopped
						// timer.
						titlebar_timer.isRun=false;
					}else if (110006 == code) {//Token 过期
						// This login chain ends in initDatas through subjectSelectFinished, not in
						// another postAnswer call.
						loginClass=new LoginClass(ExamActivity.this);
						loginClass.login(ExamActivity.this);
					}else{
						Toast.makeText(ExamActivity.this, message, Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(ExamActivity.this, "网络连接异常", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Only page selection is handled: it updates mCurrentPosition and the label, and in practice
	 * mode reaching the last loaded page fetches the next group.
	 */
	class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			mCurrentPosition=position;
			position_tv.setText((mCurrentPosition+1)+"/"+mDatas.size());
			if(StaticClass.examtype == 1 ){
				if(position==mDatas.size()-1){
					// -1 and -2 mark loads without further groups. With groupnum 1, the first load
					// fetches group 1 and sets mGroupNum to 2; reaching the last page then
					// requests group 2.
					if(mGroupNum!=-1 && mGroupNum!=-2){
						initDatas(mUrl,mGroupNum);
					}
				}
			}
		}
		
	}
	
	/**
	 * Its only button closes the activity, so an empty wrong-question book or an empty network
	 * load ends the screen.
	 */
	private void noDatasDialog(){
		new AlertDialog.Builder(this)
		.setTitle(null)
		.setIcon(null)
		.setMessage("目前没有试题")
		.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				finish();
			}
		})
		.show();
	}

	@Override
	public void insert(int questionid) {
		// questionid is used only for the existence check. The stored question is the one on the
		// current page.
		if(!wrongQuestionDAO.positionExist(questionid)){
			wrongQuestionDAO.insert(mDatas.get(mCurrentPosition));
		}
	}

	/**
	 * Called through WrongQuestionLinsten; deletes only when the id is stored, so removing an
	 * absent question does nothing.
	 */
	@Override
	public void delete(int questionid) {
		if(wrongQuestionDAO.positionExist(questionid)){
			wrongQuestionDAO.delete(questionid);
		}
	}

	/**
	 * Second step of the session renewal started on code 110006: success moves on to
	 * SubjectSelectClass, while failure drops the progress dialog and offers the reload view.
	 */
	@Override
	public void loginFinished() {
		if(loginClass.mSucceed){
			subjectSelectClass=new SubjectSelectClass(this);
			subjectSelectClass.subjectSelect(this);
		}else{
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Last step of that chain: success repeats initDatas with the stored mUrl and mGroupNum.
	 */
	@Override
	public void subjectSelectFinished() {
		if(subjectSelectClass.mSucceed){
			initDatas(mUrl, mGroupNum);
		}else{
			dialog.cancel();
			re_load_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Appends num placeholders with id -1 and empty answer and score. It adds rather than
	 * replaces, so a paged load extends the list by exactly the new batch size and index i still
	 * matches mDatas entry i.
	 */
	public void answerRecordInitial(int num){
		for (int i = 0; i < num; i++) {
			answerBean=new AnswerBean(-1,"","");
			list.add(answerBean);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SCORERESULTTAG://得分界面返回
			// Both cases need a non-null data Intent; resultCode 0 closes the screen and 1 keeps
			// the loaded questions for review.
			if(data!=null){
				switch (resultCode) {
				case 0://得分界面，退出考试回顾
					finish();
					break;
				case 1://得分界面，在线考试回顾
					
					// -1 keeps a later reload from appending a group number to the URL.
					mGroupNum=-1;
					
					titlebar_title.setText("考试回顾");
					
					mPager.setCurrentItem(0);
					position_tv.setText(1+"/"+mDatas.size());
					
					// Submitting again and pausing are hidden in review.
					bottom_overanswer_view.setVisibility(View.GONE);
					bottom_stopanswer_view.setVisibility(View.GONE);
					
					break;

				default:
					break;
				}
			}
			break;
		default:
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These two DAOs are opened in onCreate and used by the button and callback handlers until
		// this point.
		wrongQuestionDAO.closeDB();
		collectQuestionDAO.closeDB();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key-down only, so the matching key-up does not trigger a second
		// dialog. Returning true stops the default back handling, which would finish the activity
		// without asking.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
			if(StaticClass.examtype == 0){
				new AlertDialog.Builder(this)
						.setTitle(null)
						.setIcon(null)
						.setMessage("确定退出本次考试吗？")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
										finish();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int which) {
										dialog.dismiss();
									}
								}).show();
			}else{
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

}
