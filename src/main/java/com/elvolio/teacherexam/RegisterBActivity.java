/*
 * Collects a new password for the phone number handed over by the previous screen and posts it to
 * either a registration or a password-reset endpoint, chosen by the intentIndex extra. onCreate
 * reads the extras, and initView shapes the layout for that mode. onClick validates the input and
 * calls PostData, whose response handler opens MainActivity after registration or LoginActivity
 * after a reset. examCategory is set by the category dialog, checked during validation and saved
 * to preferences, so all three depend on the same value.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.elvolio.adapter.StaticClass;
import com.elvolio.util.ExitAPP;
import com.elvolio.util.HttpClientUtil;
import com.elvolio.util.SimpleCrypto;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBActivity extends Activity implements View.OnClickListener{
	
	private final String TAG = "RegisterBActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private EditText user_pass;
	private EditText user_pass_again;
	private View exam_category_view;
	/**
	 * -1 means no direction chosen yet; otherwise it holds the dialog item index 0, 1 or 2. In
	 * register mode, submitting is blocked while it is -1.
	 */
	private int examCategory = -1;
	private Button exam_category_bt;
	/**
	 * The item the category dialog opens with selected: the previous choice, or the first item
	 * when nothing has been chosen.
	 */
	private int index;
	private Button register_bt;
	private View registertreaty_view;
	private Button registertreaty_bt;
	private Intent intent;
	private String userPhone;
	private String userPass;
	private String userPassAgain;
	// 页面跳转用：100 注册，101 找回密码
	private int intentIndex;
	private HashMap<String, Object> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.register_b);
		intent = getIntent();
		// Defaults to 0 when the extra is missing, which matches neither REGISTER nor FINDPASS, so
		// every switch on intentIndex falls through without a case.
		intentIndex = intent.getIntExtra("intentIndex", 0);
		userPhone = intent.getStringExtra("phoneNumber");
		initView();
	}

	private void initView() {
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		user_pass = (EditText) findViewById(R.id.user_pass);
		user_pass_again = (EditText) findViewById(R.id.user_pass_again);
		exam_category_view = findViewById(R.id.exam_category_view);
		exam_category_bt = (Button) findViewById(R.id.exam_category_bt);
		register_bt = (Button) findViewById(R.id.register_bt);
		registertreaty_view = findViewById(R.id.registertreaty_view);
		registertreaty_bt = (Button) findViewById(R.id.registertreaty_bt);
		exam_category_bt.setOnClickListener(this);
		register_bt.setOnClickListener(this);
		registertreaty_bt.setOnClickListener(this);
		// Register mode shows the category picker and the agreement section. Reset mode hides
		// both, so only the two password fields are asked for.
		switch(intentIndex){
		case LoginActivity.REGISTER:
			titlebar_title.setText("快速注册");
			exam_category_view.setVisibility(View.VISIBLE);
			registertreaty_view.setVisibility(View.VISIBLE);
			register_bt.setText("立即注册");
			break;
		case LoginActivity.FINDPASS:
			titlebar_title.setText("设置新密码");
			exam_category_view.setVisibility(View.GONE);
			registertreaty_view.setVisibility(View.GONE);
			register_bt.setText("提　交");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_bt:
			finish();
			break;
		case R.id.exam_category_bt:
			if (examCategory == -1) {
				index = 0;
			} else {
				index = examCategory;
			}
			new AlertDialog.Builder(this)
					.setTitle("考试方向选择")
					.setIcon(null)
					.setSingleChoiceItems(
							new String[] { "幼儿教师资格证", "小学教师资格证", "中学教师资格证" },
							index, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// which is the position in the three-label array, so the saved
									// category follows the label order 0, 1, 2.
									examCategory = which;
									switch (examCategory) {
									case 0:
										exam_category_bt.setText("幼儿教师资格证");
										break;
									case 1:
										exam_category_bt.setText("小学教师资格证");
										break;
									case 2:
										exam_category_bt.setText("中学教师资格证");
										break;
									}
									dialog.dismiss();
								}
							}).setNegativeButton("取消", null).show();
			// Restores the normal colour whenever the picker opens, undoing the red highlight that
			// a failed category check sets.
			exam_category_bt.setTextColor(getResources().getColor(R.color.text_color3));
			break;
		case R.id.register_bt:
			// Trimming means leading and trailing spaces neither count toward the length limit nor
			// get sent.
			userPass = user_pass.getText().toString().trim();
			userPassAgain = user_pass_again.getText().toString().trim();
			// Checks run in order: both fields filled, first field 6–16 characters, fields equal,
			// then category in register mode only. For example, "abc12" (5 characters) clears both
			// fields, while "abcdef" against "abcdeg" clears only the confirmation field.
			if (TextUtils.isEmpty(userPass) || TextUtils.isEmpty(userPassAgain)) {
				Toast.makeText(this, "密码信息不完善，无法提交", Toast.LENGTH_LONG).show();
			} else {
				if(userPass.length() < 6 || userPass.length() > 16){
					Toast.makeText(this, "请输入6-16位密码", Toast.LENGTH_LONG).show();
					user_pass.setText("");
					user_pass_again.setText("");
				}else{
					if(!userPassAgain.equals(userPass)){
						Toast.makeText(this, "确认密码输入不正确，请重新输入", Toast.LENGTH_LONG).show();
						user_pass_again.setText("");
					}else{
						// Reset mode skips this check because the picker is hidden.
						if(intentIndex == LoginActivity.REGISTER && examCategory == -1){
							Toast.makeText(this, "请选择一个考试方向", Toast.LENGTH_LONG).show();
							exam_category_bt.setTextColor(getResources().getColor(R.color.red));
						}else{
							PostData(userPhone,userPass);
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * The mode picks the endpoint path appended to StaticClass.ExamUrl and the progress text. The
	 * phone number and password are posted as username and userpsd. The non-cancelable dialog is
	 * shown in onStart and cancelled in onFinish, which runs after both success and failure.
	 */
	private void PostData(String userPhone,String userPass) {
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = "";
		String dialogMessage = "";
		switch (intentIndex) {
		case LoginActivity.REGISTER:
			url = StaticClass.ExamUrl + "user-app-register";
			dialogMessage = "正在注册...";
			break;
		case LoginActivity.FINDPASS:
			url = StaticClass.ExamUrl + "user-app-forget";
			dialogMessage = "数据提交中...";
			break;
		}
		RequestParams params = new RequestParams();
		params.put("username", userPhone);
		params.put("userpsd", userPass);
		final Dialog dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progress_msg = (TextView) window
				.findViewById(R.id.progress_msg);
		progress_msg.setText(dialogMessage);
		dialog.setCancelable(false);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Only a response whose code is 110000 takes the success path. Any other code
				// shows the server's message text and stays on this screen.
				String jsonStr = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(jsonStr);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					if(110000 == code) {
						switch (intentIndex) {
						case LoginActivity.REGISTER:
							// A response without result.sessionid throws a JSONException, caught
							// below, so no toast is shown and no screen opens.
							JSONObject result = jsonObject.getJSONObject("result");
							map = new HashMap<String, Object>();
							map.put("sessionid", result.getString("sessionid"));
							// If writing preferences throws, the generic catch below swallows the
							// exception, and the success toast and navigation are skipped.
							SharedPreferencesWriteData();
							Toast.makeText(RegisterBActivity.this, "注册成功", Toast.LENGTH_LONG).show();
							intent = new Intent(RegisterBActivity.this,MainActivity.class);
							startActivity(intent);
							break;
						case LoginActivity.FINDPASS:
							Toast.makeText(RegisterBActivity.this, "新密码设置成功", Toast.LENGTH_LONG).show();
							intent = new Intent(RegisterBActivity.this,LoginActivity.class);
							startActivity(intent);
							break;
						}
					}else{
						Toast.makeText(RegisterBActivity.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable throwable) {
				Toast.makeText(RegisterBActivity.this, "网络连接异常", Toast.LENGTH_LONG).show();

			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.cancel();
			}
		});
	}

	/**
	 * Stores the phone number, the SimpleCrypto.encrypt output keyed by
	 * StaticClass.masterpassword, and examCategory under StaticClass.USERINFO. The child category
	 * is reset to -1. commit writes synchronously before returning.
	 */
	private void SharedPreferencesWriteData() throws Exception {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				StaticClass.USERINFO, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(StaticClass.USERPHONE, userPhone);
		// 密码加密后再保存
		String encryptPass = SimpleCrypto.encrypt(StaticClass.masterpassword, userPass);
		editor.putString(StaticClass.USERPASS, encryptPass);
		editor.putInt(StaticClass.EXAMCATEGORY, examCategory);
		editor.putInt(StaticClass.EXAMCHILDCATEGORY, -1);
		editor.commit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent only receives touches that no view consumed. A press on empty space
		// therefore hides the keyboard of the focused field before the event is passed on.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
