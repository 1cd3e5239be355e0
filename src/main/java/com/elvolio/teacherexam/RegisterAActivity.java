/*
 * Handles the first step of registration or password recovery: checking the phone number,
 * requesting an SMS code, and verifying it before opening RegisterBActivity. The intentIndex extra
 * chooses the mode, and the mode sets the title, whether the quick-login view is shown, and which
 * is_register reply code allows the SMS to be sent. The code button runs PostData1, which starts
 * the countdown and, when the code fits the mode, calls PostData2 to send the SMS; the next button
 * runs PostData3 to verify the code. A single Timer drives the 60-second countdown and is
 * cancelled in onDestroy.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAActivity extends Activity implements View.OnClickListener {

	private Intent intent;
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private EditText user_phone, validate_code;
	private Button validate_code_bt, next_bt, quicklogin_bt;
	private View quicklogin_view;
	/**
	 * Set once in onCreate from the extra, defaulting to 0; a value matching neither LoginActivity
	 * constant leaves the title unset and makes PostData1 ignore the reply.
	 */
	private int intentIndex;
	private String userPhone;
	private String validateCode;
	private final String TAG = "RegisterAActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.register_a);

		intent = this.getIntent();
		intentIndex = intent.getIntExtra("intentIndex", 0);

		initView();
	}

	private void initView() {
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);

		titlebar_title = (TextView) findViewById(R.id.titlebar_title);

		user_phone = (EditText) findViewById(R.id.user_phone);
		validate_code = (EditText) findViewById(R.id.validate_code);
		validate_code_bt = (Button) findViewById(R.id.validate_code_bt);

		next_bt = (Button) findViewById(R.id.next_bt);

		quicklogin_bt = (Button) findViewById(R.id.quicklogin_bt);
		quicklogin_view = findViewById(R.id.quicklogin_view);

		validate_code_bt.setOnClickListener(this);
		next_bt.setOnClickListener(this);
		quicklogin_bt.setOnClickListener(this);

		switch (intentIndex) {
		case LoginActivity.REGISTER:
			titlebar_title.setText("注册");
			quicklogin_view.setVisibility(View.VISIBLE);
			break;
		case LoginActivity.FINDPASS:
			titlebar_title.setText("密码找回");
			quicklogin_view.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_bt:
			finish();
			break;
		case R.id.validate_code_bt:
			// The number is trimmed so that leading or trailing spaces do not fail the pattern
			// check.
			userPhone = user_phone.getText().toString().trim();

			if (TextUtils.isEmpty(userPhone)) {
				Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_LONG).show();
			} else if (!checkPhone(userPhone)) {
				Toast.makeText(this, "手机号输入不正确，请重新输入",
						Toast.LENGTH_LONG).show();
			} else {
				PostData1(userPhone);
			}
			break;
		case R.id.next_bt:
			userPhone = user_phone.getText().toString().trim();
			validateCode = validate_code.getText().toString().trim();

			if (TextUtils.isEmpty(userPhone)) {
				Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_LONG).show();
			} else if (!checkPhone(userPhone)) {
				Toast.makeText(this, "手机号输入不正确，请重新输入",
						Toast.LENGTH_LONG).show();
			} else {
				if (TextUtils.isEmpty(validateCode)) {
					Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
				} else {
					// Only the length is checked here; whether the code is correct is decided by
					// the server in PostData3.
					if (validateCode.length() != 6) {
						Toast.makeText(this, "验证码输入错误", Toast.LENGTH_LONG).show();
					} else {
						PostData3(userPhone, validateCode);
					}
				}
			}
			break;
		case R.id.quicklogin_bt:
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private boolean checkPhone(String userPhone) {
		// Accepts exactly 11 digits, starting with 1 followed by one of 3, 5, 7, 8 or 9:
		// "13800000000" matches, "12800000000" fails on the second digit, and "1380000000" fails
		// because it has only 10 digits.
		Pattern p = Pattern.compile("^1[35789][0-9]{9}$");
		Matcher m = p.matcher(userPhone);

		return m.matches();
	}

	private void PostData1(final String userPhone) {
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.ExamUrl + "user-app-is_register";

		RequestParams params = new RequestParams();
		params.put("username", userPhone);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				// The countdown starts in onStart, before any reply arrives, so the button stays
				// locked for the full period even when the check or the network fails.
				daojishi();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String json = new String(arg2);
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					// In register mode the SMS is sent only for 110008 (number not yet
					// registered); in recovery mode only for 110003 (number already registered).
					switch (intentIndex) {
					case LoginActivity.REGISTER:
						// 注册：手机号未注册时才发送验证码
						if (110008 == code) {
							PostData2(userPhone);
						} else {
							Toast.makeText(RegisterAActivity.this, message,
									Toast.LENGTH_LONG).show();
						}
						break;
					case LoginActivity.FINDPASS:
						// 找回密码：手机号已注册时才发送验证码
						if (110003 == code) {
							PostData2(userPhone);
						} else {
							Toast.makeText(RegisterAActivity.this, message,
									Toast.LENGTH_LONG).show();
						}
						break;

					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(RegisterAActivity.this, "网络链接异常",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		});
	}

	private void PostData2(String userPhone) {
		AsyncHttpClient client = HttpClientUtil.getClient();
		// Whatever code the SMS service returns, only its message is shown; no state here changes.
		String url = StaticClass.SMSUrl + "op=ylsms";

		RequestParams params = new RequestParams();
		params.put("mobile", userPhone);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				try {
					String json = new String(arg2);
					JSONObject jsonObject = new JSONObject(json);
					String message = jsonObject.getString("message");
					Toast.makeText(RegisterAActivity.this, message,
							Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(RegisterAActivity.this, "网络链接异常",
						Toast.LENGTH_LONG).show();
			}

		});
	}

	private void PostData3(final String userPhone, String validateCode) {
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.SMSUrl + "op=ylsms_idcheck";

		RequestParams params = new RequestParams();
		params.put("mobile", userPhone);
		params.put("mobile_verify", validateCode);

		final Dialog dialog = new Dialog(this, R.style.DialogProgress);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(R.layout.dialog_progress);
		TextView progress_msg = (TextView) dialogWindow
				.findViewById(R.id.progress_msg);
		progress_msg.setText("数据校验中...");
		// This dialog cannot be cancelled and is dismissed in onFinish, which runs after both
		// success and failure.
		dialog.setCancelable(false);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				try {
					String json = new String(arg2);
					JSONObject jsonObject = new JSONObject(json);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					// Only 110000 moves on; the phone number and the mode are forwarded so the
					// next screen continues the same flow.
					if (110000 == code) {
						intent = new Intent(RegisterAActivity.this,
								RegisterBActivity.class);
						intent.putExtra("phoneNumber", userPhone);
						intent.putExtra("intentIndex", intentIndex);
						startActivity(intent);

					} else {
						Toast.makeText(RegisterAActivity.this, message,
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(RegisterAActivity.this, "网络链接异常",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismiss();
			}

		});
	}

	/**
	 * One Timer serves the whole activity; each daojishi call schedules a new task on it, and
	 * onDestroy cancels it.
	 */
	private Timer timer = new Timer();
	private TimerTask task;
	/**
	 * Read and decremented only inside runOnUiThread, so the UI thread is the only one that
	 * touches it.
	 */
	private int time = 60;

	private void daojishi() {
		user_phone.setFocusable(false);// 倒计时期间不允许更换输入手机号
		validate_code_bt.setClickable(false);// 倒计时期间，发送验证码变为不可点击
		task = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						// The task fires at once and then every 1000 ms; starting from 60, the
						// ticks show 60 down to 1, and the 61st tick, at 0, restores the button
						// and cancels the task.
						if (time <= 0) {
							user_phone.setFocusableInTouchMode(true);
							user_phone.setFocusable(true);
							validate_code_bt.setClickable(true);// 倒计时结束，发送验证码可以点击了
							validate_code_bt
									.setBackgroundResource(R.drawable.selector_corner_gry);// 设置倒计时结束后，获取验证码按钮的背景
							validate_code_bt.setTextColor(getResources()
									.getColor(R.color.text_color2));
							validate_code_bt.setText("获取验证码");
							// Cancelling only this task keeps the Timer usable for the next
							// countdown; time goes on to -1 but is reset before the next run.
							task.cancel();
						} else {
							validate_code_bt
									.setBackgroundResource(R.drawable.corner_gry_b);// 设置倒计时开始时，获取验证码按钮的背景
							validate_code_bt.setText(new StringBuilder()
									.append(time).append("秒后重试").toString());
							validate_code_bt.setTextColor(Color.WHITE);// 设置倒计时中，按钮的字体色彩
						}
						time--;
					}
				});
			}
		};
		// The reset happens before scheduling, so the first tick of a new countdown reads 60
		// rather than the value left over from the last run.
		time = 60; // 稍后发送验证码，需要重新赋值
		timer.schedule(task, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending ticks, so none try to update views after the activity is destroyed.
		timer.cancel();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The activity's onTouchEvent only receives touches that no view consumed, so a tap on
			// blank space hides the keyboard of the focused field.
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				// 点击空白处时关闭输入法
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	}
}
