/*
 * Runs a course sign-up form. An int extra, "xuanke", picks one of fifteen course labels. The user
 * enters a name and a mobile number, both are checked, and the name, number and course label are
 * posted as form fields to the sign-up endpoint. Whatever "message" the server returns is shown as
 * a toast. initView must run before the switch in onCreate, because the switch writes into
 * category_name.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class XuankebaobanActivity extends Activity implements View.OnClickListener {
	private final String TAG = "XuankebaobanActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private Button apply_bt;
	private Intent intent;
	private TextView category_name;
	private int category_id;
	private EditText username_et;
	private EditText userphone_et;
	private String username;
	private String userphone;
	private String category;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.xuankebaoban);
		initView();
		intent = getIntent();
		// A missing extra gives 0, which shows the first label. Values outside 0 to 14 hit default
		// and leave whatever text the layout gives category_name.
		category_id = intent.getIntExtra("xuanke", 0);
		// The server receives this label text, not the number, as the course, because onClick
		// reads the course back from category_name.
		switch (category_id) {
		case 0:
			category_name.setText("笔试一对一");
			break;
		case 1:
			category_name.setText("面试一对一");
			break;
		case 2:
			category_name.setText("中学笔面通关VIP");
			break;
		case 3:
			category_name.setText("小学/幼儿笔面通关VIP");
			break;
		case 4:
			category_name.setText("笔试协议班（小学）");
			break;
		case 5:
			category_name.setText("笔试协议班（中学）");
			break;
		case 6:
			category_name.setText("笔试协议班（幼儿园）");
			break;
		case 7:
			category_name.setText("面试协议");
			break;
		case 8:
			category_name.setText("笔试精讲班（幼儿园）");
			break;
		case 9:
			category_name.setText("笔试精讲班（小学）");
			break;
		case 10:
			category_name.setText("笔试精讲班（中学）");
			break;
		case 11:
			category_name.setText("笔试脱产班（幼儿园）");
			break;
		case 12:
			category_name.setText("笔试脱产班（小学）");
			break;
		case 13:
			category_name.setText("笔试脱产班（中学）");
			break;
		case 14:
			category_name.setText("面试密训班");
			break;
		default:
			break;
		}
	}

	private void initView() {
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("选课报班");
		username_et = (EditText) findViewById(R.id.username_et);
		userphone_et = (EditText) findViewById(R.id.userphone_et);
		category_name = (TextView) findViewById(R.id.category_name);
		apply_bt = (Button) findViewById(R.id.apply_bt);
		apply_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_bt:
			this.finish();
			break;
		case R.id.apply_bt:
			username = username_et.getText().toString().trim();
			userphone = userphone_et.getText().toString().trim();
			// The course comes from the label that onCreate set. For "xuanke" 7 it is "面试协议".
			category = category_name.getText().toString().trim();
			// 检测姓名或者手机号
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userphone)) {
				Toast.makeText(this, "姓名或者手机号不能为空", Toast.LENGTH_LONG).show();
				return;
			} else if (!checkPhone(userphone)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				return;
			} else {
				PostData(username, userphone, category);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Accepts exactly 11 digits. The first must be 1 and the second one of 3, 5, 7, 8 or 9. For
	 * example, "13812345678" matches. "12812345678" fails at the second digit, and "1381234567"
	 * fails for having only ten digits.
	 */
	private boolean checkPhone(String userPhone) {
		Pattern p = Pattern.compile("^1[35789][0-9]{9}$");
		Matcher m = p.matcher(userPhone);
		return m.matches();
	}

	/**
	 * Each call builds its own progress dialog and sends a POST to the CommonUrl base plus the
	 * sign-up query. The fields are "username", "mobile" and "cource".
	 */
	private void PostData(String username, String userphone, String category) {
		AsyncHttpClient client = HttpClientUtil.getClient();
		String url = StaticClass.CommonUrl + "m=formguide&c=index&a=signup";

		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("mobile", userphone);
		params.put("cource", category);

		// The dialog is final so the handler callbacks can reach it. It is not cancelable and is
		// shown in onStart.
		final Dialog dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progress_msg = (TextView) window
				.findViewById(R.id.progress_msg);
		progress_msg.setText("数据正在提交...");
		dialog.setCancelable(false);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				// The body is decoded with the platform default charset.
				String json = new String(bytes);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// Any JSON body that has a "message" key is shown, whatever other fields say.
					// A body without it, or one that is not JSON, only prints a stack trace, so
					// the user sees no toast.
					String message = jsonObject.getString("message");
					Toast.makeText(XuankebaobanActivity.this, message,
							Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				Log.e(TAG, "网络异常");
				Toast.makeText(XuankebaobanActivity.this, "网络连接异常",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after both success and failure, so the dialog always closes.
				dialog.cancel();
			}
		});

	}

}
