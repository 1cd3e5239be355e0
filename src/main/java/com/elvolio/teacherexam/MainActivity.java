/*
 * Runs the home screen of a teacher exam practice app, with a sliding side menu for the account,
 * exam level and app actions, and a main panel of practice buttons. The exam level and the chosen
 * subject are kept in SharedPreferences, and several click handlers read them back from there
 * instead of relying on the fields. A practice click follows a chain: gotoExamDetial checks for a
 * saved subject and asks LoginClass to log in, loginFinished sends the subject to the server
 * through examSubjectSelect, and that request's success handler opens the screen recorded in type.
 * The fields mWhich, type and subjectSelectFlag carry this pending choice across the asynchronous
 * steps.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.BadgeView;
import com.elvolio.util.CircleImageView;
import com.elvolio.util.DataCleanManager;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;
import com.elvolio.util.SlidingMenu;

import java.io.InputStream;
import java.net.URL;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CallBack so that LoginClass can report back through loginFinished, which continues
 * the pending subject request.
 */
public class MainActivity extends Activity implements CallBack, View.OnClickListener {

	private final String TAG = "MainActivity";
	
	private String nickname;
	private String userphoto;
	private Button main_titlebar_menu_bt;
	private View l_aboutus_view;
	private View l_share_view;
	private View l_update_view;
	private View l_cleancache_view;
	public boolean mSucceed;
	Handler handler;
	private Bitmap bitmap;

	private View l_youerexam_view;
	private View l_xiaoxueexam_view;
	private View l_zhongxueexam_view;
	private TextView l_youerexam_tv;
	private TextView l_xiaoxueexam_tv;
	private TextView l_zhongxueexam_tv;
	private ImageView l_youerexam_dot;
	private ImageView l_xiaoxueexam_dot;
	private ImageView l_zhongxueexam_dot;
	
	/**
	 * Index of the exam level, 0 to 2, matching the three side-menu entries and the first index of
	 * the StaticClass tables.
	 */
	private int examCategory;
	/**
	 * Index of the chosen subject within the current level, or -1 when none has been chosen yet.
	 */
	private int examChildCategory;

	private Button main_circle_shunxulianxi_bt;
	private Button main_circle_zhangjielianxi_bt;
	private Button main_circle_suijilianxi_bt;
	private Button main_circle_center_bt;
	private Button main_circle_zhentilianxi_bt;
	private Button main_circle_wodecuoti_bt;
	private Button main_circle_wodeshoucang_bt;
	private Button main_circle_chengjipaihang;

	private Button main_tongguankecheng_bt;
	private Button main_bishiziliao_bt;
	private Button main_mianshibeikao_bt;
	private Button main_tushujiaocai_bt;
	private Button mian_kaoshidongtai_bt;
	private Button mian_nilaiwowang_bt;
	
	/**
	 * Subject index picked in the dialog, or -1 when the pending request should use the subject
	 * already saved in preferences.
	 */
	private int mWhich = -1;
	/**
	 * Destination after a successful subject request: 0 to 3 open a practice mode through
	 * examStart, -2 opens score ranking, and -1 opens nothing.
	 */
	private int type = -1;
	/**
	 * Outcome of the last subject request: 1 success, 0 re-login needed, -1 in flight, -2 rejected
	 * by the server. It starts at 0, so the first practice click in each activity instance always
	 * goes through login.
	 */
	private int subjectSelectFlag;
	private TextView main_titlebar_title;
	private View l_user_view;
	CircleImageView l_user_photo;
	private TextView l_username_tv;
	private TextView l_userscore_tv;
	private View l_getscore_view;
	private View l_informme_view;
	private Intent intent;
	private View l_periodical_view;
	private Uri uri;
	private TextView version_name;
	SlidingMenu slidingMenu;
	BadgeView badge,badge1;
	private Dialog dialog;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press is
	 * always outside the 2000 ms window.
	 */
	private long m_exitTime=0;
	/**
	 * Set to 1 after a successful check-in, so the request's onFinish disables the check-in entry.
	 */
	private int issign=0;
	/**
	 * Stays 0 until the user-center badge has been shown in onCreate, and 1 after that.
	 */
	private int flag=0;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private String versionName;
	private String userPhone;
	int userscore;
	LoginClass loginClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with ExitAPP so the double back press in dispatchKeyEvent can close this
		// activity along with the others.
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		//调用初始化方法
		initView();

		//显示用户中心提醒角标
		if(flag==0){
			// flag is 0 on every create, so the badge is always shown here. Setting flag to 1 lets
			// the user-center click hide it.
			badge.setTextColor(getResources().getColor(R.color.red)); // 文本颜色
			badge.setBadgeBackgroundColor(getResources().getColor(R.color.red)); // 背景颜色
			badge.setTextSize(8); // 文字大小
			badge.setBadgePosition(1); // 显示位置
			badge.show();
			flag=1;
		}

		/** 友盟调用自动更新功能 **/
		//调用自动更新方法，会根据相应的更新协议 看是否需要更新
		UmengUpdateAgent.update(this);
		//记录更新检查结果
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				// Stores the result for the update menu entry. Until this callback fires,
				// updateStatus keeps its initial 3 and the menu shows the network-error toast.
				MainActivity.this.updateStatus = updateStatus;
			}
		});
		
		//获取版本号
		try {
		    // If reading the package info fails, the exception is only logged and the version
		    // label keeps its layout text.
		    PackageManager manager = this.getPackageManager();
		    PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
		    versionName = info.versionName;
		    version_name.setText("V"+versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//加载用户头像
		userphoto = sharedPreferences.getString(StaticClass.USERPHOTO, "");
		// sharedPreferences is assigned only at the end of initView, so this read and every later
		// preference read depend on initView having run first. An empty photo key keeps the
		// default drawable; otherwise PhotoThread downloads the image.
		if("".equals(userphoto)){
			l_user_photo.setBackgroundResource(R.drawable.launchar);
		} else{
			PhotoThread thread = new PhotoThread();
			thread.start();
		}

		nickname = sharedPreferences.getString(StaticClass.NICKNAME,"示例用户");
		l_username_tv.setText(nickname);
		// The default passed here is the userscore field, which is still 0 at this point.
		userscore = sharedPreferences.getInt(StaticClass.USERSCORE, userscore);
		l_userscore_tv.setText(userscore+"积分");
		
		//主界面标题默认显示
		examCategory = sharedPreferences.getInt(StaticClass.EXAMCATEGORY, 0);
		// The stored category indexes mExamCategory directly, so it must be 0 to 2.
		main_titlebar_title.setText(StaticClass.mExamCategory[examCategory]);
		userPhone=sharedPreferences.getString(StaticClass.USERPHONE, "");

		// initial greys out all three level entries, and the switch then highlights only the
		// stored one.
		initial();
		switch(examCategory) {
		case 0:
			l_youerexam_tv.setTextColor(getResources().getColor(R.color.leftmenu_textonfocus_color));
			l_youerexam_dot.setVisibility(View.VISIBLE);
			break;
		case 1:
			l_xiaoxueexam_tv.setTextColor(getResources().getColor(R.color.leftmenu_textonfocus_color));
			l_xiaoxueexam_dot.setVisibility(View.VISIBLE);
			break;
		case 2:
			l_zhongxueexam_tv.setTextColor(getResources().getColor(R.color.leftmenu_textonfocus_color));
			l_zhongxueexam_dot.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
		
	
		
		//主界面选择考试默认背景
		examChildCategory = sharedPreferences.getInt(StaticClass.EXAMCHILDCATEGORY, -1);
		// -1 means no subject has been chosen for this level, so the centre button shows its
		// prompt background and no text.
		if(examChildCategory==-1){
			main_circle_center_bt.setBackgroundResource(R.drawable.selector_main_circle_centerfirst);
		} else{
			main_circle_center_bt.setBackgroundResource(R.drawable.selector_main_circle_center);
			// Indexed by both level and subject; the saved subject must be valid for the saved
			// level.
			main_circle_center_bt.setText(StaticClass.mExamChildCategory[examCategory][examChildCategory]);
		}

	}

	/**
	 * Binds every view and registers this activity as the click listener for all of them. It also
	 * builds the badge over the user entry and opens the preferences plus a single editor that
	 * every later write goes through.
	 */
	private void initView() {
		//自定义侧滑slidingmenu
		slidingMenu=(SlidingMenu) findViewById(R.id.slidingmenu);
		//左侧菜单 控件初始化
		l_user_photo=(CircleImageView) findViewById(R.id.l_user_photo);
		l_username_tv=(TextView) findViewById(R.id.l_username_tv);
		l_userscore_tv=(TextView) findViewById(R.id.l_userscore_tv);
		l_user_view= findViewById(R.id.l_user_view);
		l_getscore_view = findViewById(R.id.l_getscore_view);
		l_informme_view = findViewById(R.id.l_informme_view);
		l_periodical_view = findViewById(R.id.l_periodical_view);

		l_youerexam_view = findViewById(R.id.l_youerexam_view);
		l_xiaoxueexam_view = findViewById(R.id.l_xiaoxueexam_view);
		l_zhongxueexam_view = findViewById(R.id.l_zhongxueexam_view);
		l_aboutus_view = findViewById(R.id.l_aboutus_view);
		l_share_view = findViewById(R.id.l_share_view);
		l_update_view = findViewById(R.id.l_update_view);
		l_cleancache_view = findViewById(R.id.l_cleancache_view);

		l_youerexam_tv = (TextView) findViewById(R.id.l_youerexam_tv);
		l_xiaoxueexam_tv = (TextView) findViewById(R.id.l_xiaoxueexam_tv);
		l_zhongxueexam_tv = (TextView) findViewById(R.id.l_zhongxueexam_tv);
		l_youerexam_dot = (ImageView) findViewById(R.id.l_youerexam_dot);
		l_xiaoxueexam_dot = (ImageView) findViewById(R.id.l_xiaoxueexam_dot);
		l_zhongxueexam_dot = (ImageView) findViewById(R.id.l_zhongxueexam_dot);
		version_name = (TextView) findViewById(R.id.version_name);

		l_user_view.setOnClickListener(this);
		l_getscore_view.setOnClickListener(this);
		l_informme_view.setOnClickListener(this);
		
		l_youerexam_view.setOnClickListener(this);
		l_xiaoxueexam_view.setOnClickListener(this);
		l_zhongxueexam_view.setOnClickListener(this);
		l_aboutus_view.setOnClickListener(this);
		l_share_view.setOnClickListener(this);
		l_update_view.setOnClickListener(this);
		l_cleancache_view.setOnClickListener(this);
		l_periodical_view.setOnClickListener(this);



		//主界面控件初始化
		main_titlebar_title = (TextView) findViewById(R.id.main_titlebar_title);
		main_titlebar_menu_bt = (Button) findViewById(R.id.main_titlebar_menu_bt);
		main_circle_shunxulianxi_bt = (Button) findViewById(R.id.main_circle_shunxulianxi_bt);
		main_circle_zhangjielianxi_bt = (Button) findViewById(R.id.main_circle_zhangjielianxi_bt);
		main_circle_suijilianxi_bt = (Button) findViewById(R.id.main_circle_suijilianxi_bt);
		main_circle_center_bt = (Button) findViewById(R.id.main_circle_center_bt);
		main_circle_zhentilianxi_bt = (Button) findViewById(R.id.main_circle_zhentilianxi_bt);
		main_circle_wodecuoti_bt = (Button) findViewById(R.id.main_circle_wodecuoti_bt);
		main_circle_wodeshoucang_bt = (Button) findViewById(R.id.main_circle_wodeshoucang_bt);
		main_circle_chengjipaihang = (Button) findViewById(R.id.main_circle_chengjipaihang);
		main_tongguankecheng_bt = (Button) findViewById(R.id.main_tongguankecheng_bt);
		main_bishiziliao_bt = (Button) findViewById(R.id.main_bishiziliao_bt);
		main_mianshibeikao_bt = (Button) findViewById(R.id.main_mianshibeikao_bt);
		main_tushujiaocai_bt = (Button) findViewById(R.id.main_tushujiaocai_bt);
		mian_kaoshidongtai_bt = (Button) findViewById(R.id.mian_kaoshidongtai_bt);
		mian_nilaiwowang_bt = (Button) findViewById(R.id.mian_nilaiwowang_bt);


		main_titlebar_menu_bt.setOnClickListener(this);
		main_circle_shunxulianxi_bt.setOnClickListener(this);
		main_circle_zhangjielianxi_bt.setOnClickListener(this);
		main_circle_suijilianxi_bt.setOnClickListener(this);
		main_circle_center_bt.setOnClickListener(this);
		main_circle_zhentilianxi_bt.setOnClickListener(this);
		main_circle_wodecuoti_bt.setOnClickListener(this);
		main_circle_wodeshoucang_bt.setOnClickListener(this);
		main_circle_chengjipaihang.setOnClickListener(this);
		main_tongguankecheng_bt.setOnClickListener(this);
		main_bishiziliao_bt.setOnClickListener(this);
		main_mianshibeikao_bt.setOnClickListener(this);
		main_tushujiaocai_bt.setOnClickListener(this);
		mian_kaoshidongtai_bt.setOnClickListener(this);
		mian_nilaiwowang_bt.setOnClickListener(this);
		//构造提醒控件
		badge = new BadgeView(this, l_user_view);
		
		//初始化SharedPreferrences
		sharedPreferences = getSharedPreferences(StaticClass.USERINFO, Context.MODE_PRIVATE);
		// One editor is reused for all writes, and each write path calls commit itself.
		editor = sharedPreferences.edit();
		
	}

	@Override
	public void onClick(View v) {
		// One handler serves both the side menu and the main panel, dispatching on view id.
		switch (v.getId()) {

		//侧面SlidingMenu菜单
		case R.id.l_user_view:
			// Hides the badge only once onCreate has shown it.
			if(flag==1){
				badge.hide();
			}
			intent = new Intent(this, UserCenterActivity.class);
			// Request code 123 is matched in onActivityResult, which reads the returned avatar
			// bitmap.
			startActivityForResult(intent, 123);
			break;
		case R.id.l_getscore_view:
			// Check-in sends the stored phone number as the username.
			PostData(userPhone);
			break;
		case R.id.l_informme_view:
			// 判断是否安装QQ
			PackageInfo QQPackageInfo = null;
			// The package lookup decides the contact route. NameNotFoundException leaves the info
			// null, which falls back to opening the dialer with a fixed number.
			try {
				QQPackageInfo = getPackageManager().getPackageInfo(
						"com.tencent.mobileqq", 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (QQPackageInfo == null) {
				uri = Uri.parse("tel:4000000000");
				intent = new Intent(Intent.ACTION_DIAL,uri);
				startActivity(intent);
			} else {
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000&version=1";
				intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(url));
				startActivity(intent);
			}
			break;
		case R.id.l_periodical_view:
			intent=new Intent();
			intent.setClass(this, PeriodicalActivity.class);
			startActivity(intent);
			break;

		case R.id.l_youerexam_view:
			// Reselecting only when the level changes keeps the saved subject when the current
			// level is tapped again.
			if(examCategory!=0)
				examCategorySelect(0);
			slidingMenu.closeMenu();
			break;
		case R.id.l_xiaoxueexam_view:
			if(examCategory!=1)
				examCategorySelect(1);
			slidingMenu.closeMenu();
			break;
		case R.id.l_zhongxueexam_view:
			if(examCategory!=2)
				examCategorySelect(2);
			slidingMenu.closeMenu();
			break;
		case R.id.l_aboutus_view://关于
			intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;

		case R.id.l_share_view://分享
			intent = new Intent(this, ShareActivity.class);
			startActivity(intent);		
			break;

		case R.id.l_update_view:
			Toast.makeText(MainActivity.this, "正在检查更新...", Toast.LENGTH_LONG).show();
			// Codes follow the update callback: 0 (update available) and 2 (no Wi-Fi) force the
			// update prompt, and 1 reports up to date. 3, the initial value, or any other code
			// shows the network-error toast.
			switch (updateStatus) {
			case 0: // has update
				UmengUpdateAgent.forceUpdate(this);
				break;
			case 1: // has no update
				Toast.makeText(MainActivity.this, "当前已是最新版本", Toast.LENGTH_LONG).show();
				break;
			case 2: // none wifi
				UmengUpdateAgent.forceUpdate(this);
				break;
			default:
				Toast.makeText(MainActivity.this, "网络异常，请稍后再试", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case R.id.l_cleancache_view://清除缓存
			//延迟时间 再清除
			try {
				// Sleeps 500 ms on the calling thread before cleaning the image path under
				// external storage. The success toast is shown whether or not the sleep was
				// interrupted.
				Thread.sleep(500);
				String path = Environment.getExternalStorageDirectory()+"/image/*";
				DataCleanManager cleanManager = new DataCleanManager();
				cleanManager.cleanApplicationData(this, path);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Toast.makeText(getApplicationContext(), "清除成功", Toast.LENGTH_LONG).show();
			break;


			//主界面		
		case R.id.main_titlebar_menu_bt:
			slidingMenu.toggle();
			break;

		case R.id.main_circle_shunxulianxi_bt:	
			// Each practice button stores its type code before gotoExamDetial, because login and
			// the subject request may run first and examStart reads the code later.
			type = 1;
			gotoExamDetial(type);
			break;
		case R.id.main_circle_zhangjielianxi_bt:
			type = 2;
			gotoExamDetial(type);
			break;
		case R.id.main_circle_suijilianxi_bt:
			type = 0;
			gotoExamDetial(type);
			break;

		case R.id.main_circle_center_bt:
			// type -1 means that after a subject is chosen nothing opens. The dialog preselects
			// the saved subject, or the first entry when none is saved.
			type = -1;
			examCategory = sharedPreferences.getInt(StaticClass.EXAMCATEGORY, 0);
			examChildCategory = sharedPreferences.getInt(StaticClass.EXAMCHILDCATEGORY, -1);
			if(examChildCategory==-1){
				examChildDialog(examCategory,0);
			} else{
				examChildDialog(examCategory,examChildCategory);
			} 
			break;
		case R.id.main_circle_zhentilianxi_bt:
			type = 3;
			gotoExamDetial(type);
			break;
		case R.id.main_circle_wodecuoti_bt:
			// Wrong-question review uses examtype 2 and passes no exam URL, unlike the practice
			// modes in examStart.
			StaticClass.examtype = 2;//这里标记是我的错题
			StaticClass.examtitle = "我的错题";
			intent = new Intent(this, ExamActivity.class);
			startActivity(intent);
			
			break;
		case R.id.main_circle_wodeshoucang_bt:
			intent = new Intent(this, CollectionActivity.class);
			startActivity(intent);
			break;
		case R.id.main_circle_chengjipaihang:
			// type -2 makes a successful subject request open score ranking instead of a practice
			// screen.
			type = -2;
			examChildCategory = sharedPreferences.getInt(StaticClass.EXAMCHILDCATEGORY, -1);
			if(examChildCategory==-1){
				Toast.makeText(MainActivity.this, "请点击中间圆圈选择一个分类", Toast.LENGTH_LONG).show();
			} else{
				// Ranking opens directly only if a subject request already succeeded in this
				// instance; otherwise it logs in first and continues through loginFinished.
				if(subjectSelectFlag==1){
					intent = new Intent(this, ScoreRankingActivity.class);
					startActivity(intent);
				} else{
					loginClass = new LoginClass(this);
					loginClass.login(this);
					dialogProgressShow();
				}
			}

			break;
		case R.id.main_tongguankecheng_bt:
			intent = new Intent(this,TongguankechengActivity.class);
			startActivity(intent);
			break;
		case R.id.main_bishiziliao_bt:
			examCategory = sharedPreferences.getInt(StaticClass.EXAMCATEGORY, 0);
			intent = new Intent(this, BiMianshiziliaoActivity.class);
			// The cid tables are indexed by the stored exam level, so each level opens its own
			// material list.
			intent.putExtra("cid", StaticClass.bishiCid[examCategory]);
			startActivity(intent);
			break;
		case R.id.main_mianshibeikao_bt:
			examCategory = sharedPreferences.getInt(StaticClass.EXAMCATEGORY, 0);
			intent = new Intent(this, BiMianshiziliaoActivity.class);
			intent.putExtra("cid", StaticClass.mianshiCid[examCategory]);
			startActivity(intent);
			break;
		case R.id.main_tushujiaocai_bt:
			examCategory = sharedPreferences.getInt(StaticClass.EXAMCATEGORY, 0);
			intent = new Intent(this, Tushujiaocai.class);
			intent.putExtra("cid", StaticClass.bookCid[examCategory]);
			startActivity(intent);
			break;
		case R.id.mian_kaoshidongtai_bt:
			intent = new Intent(this, KaoshidongtaiActivity.class);
			startActivity(intent);
			break;
		case R.id.mian_nilaiwowang_bt:
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "http://www.portal.example");
			startActivity(intent);
			break;
		}
	}

	//progressdialog
	private void dialogProgressShow(){
		// Each call creates a new Dialog and overwrites the field, so later dismiss or cancel
		// calls act on the most recent one. It is not cancelable, so only the request callbacks
		// close it.
		dialog = new Dialog(this,R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progressMsg = (TextView) window.findViewById(R.id.progress_msg);
		progressMsg.setVisibility(View.GONE);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	//post数据
	private void PostData(String username) {
		// Posts a check-in for the given user. On success it stores and shows the returned coin
		// total, and either way it shows the server message.
		AsyncHttpClient client = HttpClientUtil.getClient();
		String Url = StaticClass.ExamUrl + "user-app-modify_coin";
		RequestParams params = new RequestParams();
		params.put("username", username);
		dialogProgressShow();
		client.post(Url, params ,new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				// Shows the same dialog that dialogProgressShow has just shown.
				dialog.show();
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String jsonStr = new String(bytes);
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					int resultCode = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					// 110000 is the server's success code here and in examSubjectSelect.
					if(110000 == resultCode){
						JSONObject jsonObject2    = jsonObject.getJSONObject("result");
						userscore = jsonObject2.getInt("usercoin");
						editor.putInt(StaticClass.USERSCORE, userscore);
						editor.commit();
						l_userscore_tv.setText(userscore+"积分");
						issign=1;
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					} else{
						// Any other code only shows the server message. A JSON parse error is only
						// logged, and no toast appears.
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers,
					byte[] bytes, Throwable throwable) {
				Toast.makeText(getApplicationContext(), "网络连接异常", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			dialog.dismiss();
			// Runs after success or failure. After a successful check-in the entry stops taking
			// clicks for the rest of this activity's life.
			if(issign==1){
					l_getscore_view.setClickable(false);
					Toast.makeText(getApplicationContext(),"已签到", Toast.LENGTH_LONG).show();
				}
			}
		});
	}


	/**
	 * Greys out all three level entries and hides their dots, so a caller can then highlight
	 * exactly one.
	 */
	private void initial() {
		l_youerexam_tv.setTextColor(getResources().getColor(R.color.text_color3));
		l_youerexam_dot.setVisibility(View.GONE);
		
		l_xiaoxueexam_tv.setTextColor(getResources().getColor(R.color.text_color3));
		l_xiaoxueexam_dot.setVisibility(View.GONE);
		
		l_zhongxueexam_tv.setTextColor(getResources().getColor(R.color.text_color3));
		l_zhongxueexam_dot.setVisibility(View.GONE);
		
	}

	//左侧选择考试类型 注意修改考试类别标题
	private void examCategorySelect(int i){
		// Resets the highlights, updates the title and clears the centre button. It saves the new
		// level with subject -1, so the next practice click must pick a subject first.
		initial(); 
		main_titlebar_title.setText(StaticClass.mExamCategory[i]);
		main_circle_center_bt.setBackgroundResource(R.drawable.selector_main_circle_centerfirst);
		main_circle_center_bt.setText("");
		editor.putInt(StaticClass.EXAMCATEGORY, i);
		editor.putInt(StaticClass.EXAMCHILDCATEGORY, -1);
		editor.commit();
		switch(i) {
		case 0:
			l_youerexam_tv.setTextColor(getResources().getColor(R.color.leftmenu_textonfocus_color));
			l_youerexam_dot.setVisibility(View.VISIBLE);
			break;
		case 1:
			l_xiaoxueexam_tv.setTextColor(getResources().getColor(R.color.leftmenu_textonfocus_color));
			l_xiaoxueexam_dot.setVisibility(View.VISIBLE);
			break;
		case 2:
			l_zhongxueexam_tv.setTextColor(getResources().getColor(R.color.leftmenu_textonfocus_color));
			l_zhongxueexam_dot.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	//考试选择
	private void examChildDialog(int category,int childCategory){
		// Shows the subjects of the given level with childCategory preselected. Picking one
		// records it in mWhich, starts login and shows progress; Cancel only closes the dialog.
		new AlertDialog.Builder(this).setTitle(null).setIcon(null)
		.setSingleChoiceItems(StaticClass.mExamChildCategory[category], childCategory, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mWhich = which;
				loginClass = new LoginClass(MainActivity.this);
				loginClass.login(MainActivity.this);

				dialogProgressShow();
			}
		}).setNegativeButton("取消", null).show();
	}

	//考试选择提交接口
	private void examSubjectSelect(final int cg,final int childCg) {
		// Looks up the server id for the subject; cg and childCg must index the id table, for
		// example cg 1 and childCg 2 read the third id of the second level.
		final int basicid = StaticClass.mExamChildCategoryId[cg][childCg];
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url= StaticClass.ExamUrl + "exam-app-index-setCurrentBasic&basicid="+basicid;
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// Marks the request as in flight, so a failed request does not leave the flag at
				// 1.
				subjectSelectFlag=-1;//请求开始时先标记为未选择
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String jsonStr = new String(bytes);
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					int resultCode = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					if(110000 == resultCode){
						//重新刷新主界面的圆圈	
						subjectSelectFlag=1;
						main_circle_center_bt.setBackgroundResource(R.drawable.selector_main_circle_center);
						main_circle_center_bt.setText(StaticClass.mExamChildCategory[cg][childCg]);
						//保存对应的考试选择
						if(mWhich != -1){
							editor.putInt(StaticClass.EXAMCHILDCATEGORY, childCg);
							editor.commit();
						}
						// Types 0 to 3 open a practice screen, -2 opens ranking, and -1 only
						// refreshes the centre button.
						if(type!=-1&&type!=-2){
							examStart(type);
						}else{
							if(type==-2){
								intent = new Intent(MainActivity.this,ScoreRankingActivity.class);
								startActivity(intent);
							}
						}
					} else if(110006 == resultCode){
						//需要重新登录
						subjectSelectFlag=0;
						loginClass = new LoginClass(MainActivity.this);
						loginClass.login(MainActivity.this);
					} else{
						subjectSelectFlag=-2;
						Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				Toast.makeText(MainActivity.this, "网络连接异常", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				//需要重新登录时保留当前的选择和跳转类型
				if(subjectSelectFlag!=0)
				{
					// Clears the pending choice after every outcome except re-login, including
					// network failure, where the flag stays at -1.
					mWhich =-1;
					type = -1;
				}
				// Closes the progress dialog shown before login, whether the request succeeded or
				// failed.
				dialog.cancel();
			}
		});
	}


	//点击按钮，并且判断科目是否选择，然后执行跳转
	public void gotoExamDetial(int type) {
		// Reads the saved subject. With none saved, it opens the subject dialog and leaves type
		// pending. With one saved, it either starts the exam at once, when this instance's last
		// request succeeded, or logs in first.
		examChildCategory = sharedPreferences.getInt(StaticClass.EXAMCHILDCATEGORY, -1);
		if(examChildCategory==-1){
			examCategory = sharedPreferences.getInt(StaticClass.EXAMCATEGORY, 0);
			examChildDialog(examCategory,0);
		} else{
			if(subjectSelectFlag==1)
				examStart(type);
			else{
				loginClass = new LoginClass(this);
				loginClass.login(this);
				dialogProgressShow();
			}
		}
	}
	
	@Override
	public void loginFinished() {
		// On a successful login it sends the dialog pick if there is one, otherwise the saved
		// subject. On failure it drops the pending choice and closes the progress dialog.
		if(loginClass.mSucceed){
			examCategory = sharedPreferences.getInt(StaticClass.EXAMCATEGORY, 0);
			if(mWhich != -1)
				examSubjectSelect(examCategory,mWhich);
			else{
				// Defaults to 0 here, unlike the -1 used elsewhere, so a missing value sends the
				// first subject.
				examChildCategory = sharedPreferences.getInt(StaticClass.EXAMCHILDCATEGORY, 0);
				examSubjectSelect(examCategory,examChildCategory);
			}
		} else{
			mWhich = -1;
			type = -1;
			dialog.cancel();
		}
	}


	@Override
	public void subjectSelectFinished() {}

	//主界面框架，进行跳转
	private void examStart(int exam) {
		/*	0-随机练习 1-顺序练习 2-章节练习 3-历年真题*/
		switch (exam) {
		// Sequential and random practice both set examtype 1 and pass a paged URL ending in page=,
		// which the exam screen completes. Chapter and past-paper types only open their list
		// screens.
		case 1:
			StaticClass.examtype = 1;//这里标记是顺序练习
			StaticClass.examtitle = "顺序练习";
			intent = new Intent(MainActivity.this, ExamActivity.class);
			intent.putExtra("examurl", StaticClass.ExamUrl+"exam-app-lesson-lx-order&page=");
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(MainActivity.this, ZhangjielianxiActivity.class);
			startActivity(intent);
			break;
		case 0:
			StaticClass.examtype = 1;//这里标记是随机练习
			StaticClass.examtitle = "随机练习";
			intent = new Intent(MainActivity.this, ExamActivity.class);
			intent.putExtra("examurl", StaticClass.ExamUrl+"exam-app-lesson-lx-random&page=");
			startActivity(intent);
			break;
		case 3:
			intent = new Intent(MainActivity.this, ZhentiListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects the user center to return the avatar as a byte array extra named bitmap, which
		// is decoded and shown at once.
		if(data!=null && requestCode == 123){
			byte[] bis = data.getByteArrayExtra("bitmap");
			Bitmap bitmap =BitmapFactory.decodeByteArray(bis, 0, bis.length);
			l_user_photo.setImageBitmap(bitmap);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only back ACTION_DOWN. An open menu is closed first. Otherwise, with m_exitTime
		// 0 and a press at 10000 ms, the gap of 10000 exceeds 2000, so the hint shows and
		// m_exitTime becomes 10000; a second press at 11500 gives a gap of 1500, so ExitAPP exits.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
		{
			if(event.getAction()==KeyEvent.ACTION_DOWN)
			{
				if(slidingMenu.isOpen){
					slidingMenu.closeMenu();
				}else{
					if ((System.currentTimeMillis() - m_exitTime) > 2000) {
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
						m_exitTime = System.currentTimeMillis();
					} else {
						ExitAPP.getInstance().exit();
					}
				}
				
				// Consumes the key-down event, so super never receives it; other events go to
				// super.
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Downloads the avatar on a background thread. It hands the decoded bitmap over through the
	 * bitmap field and message 100, because views may only be changed on the main thread.
	 */
	class PhotoThread extends Thread{
		@Override
		public void run() {
			super.run();
			try {
				URL url = new URL("http://photos.example/"+userphoto);
				InputStream is = url.openStream();
				bitmap = BitmapFactory.decodeStream(is);
				// The bitmap field is written before the message is sent, so the handler reads the
				// finished image.
				handler.sendEmptyMessage(100);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Holds the latest update check code. It starts at 3, which the update menu treats as a
	 * network error until the listener reports.
	 */
	private int updateStatus = 3;
	{
		// Created in an instance initializer, which runs while the activity is being constructed,
		// so the handler exists before onCreate starts PhotoThread. A no-argument Handler uses the
		// constructing thread's looper, so handleMessage runs on that thread. It shows the
		// downloaded avatar for message 100 and a cache toast for message 101.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 100:
					l_user_photo.setImageBitmap(bitmap);
					break;
				case 101:
					Toast.makeText(MainActivity.this, "缓存清除成功", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

}
