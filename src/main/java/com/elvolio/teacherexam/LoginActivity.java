/*
 * Logs a user in by phone number and password and stores the account data locally. onClick
 * validates the input and calls PostData, which posts the credentials. On a success code, PostData
 * keeps the returned points, nickname and photo in map, then SharedPreferencesWriteData saves them
 * together with the phone number and encrypted password, and MainActivity is started. The register
 * and find-password buttons both open RegisterAActivity and tell it which flow to run through the
 * intentIndex extra. Touches on the screen background hide the soft keyboard.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class LoginActivity extends Activity implements View.OnClickListener{
    private final String TAG  = "LoginActivity";

    private Button titlebar_back_bt;
    private TextView titlebar_title;

    private EditText user_phone;
    private EditText user_pass;

    private Button login_bt;
    private Button register_bt;
    private Button findpass_bt;

    /**
     * Set from the input fields on each login attempt and read again by SharedPreferencesWriteData
     * after the response arrives.
     */
    private String userPhone;
    private String userPass;

    private Intent intent;

    /**
     * Passed as intentIndex so RegisterAActivity can tell registration (100) from password
     * recovery (101).
     */
    public static final int REGISTER = 100; // 注册
    public static final int FINDPASS = 101; // 找回密码

    /**
     * Filled only on a successful login response; SharedPreferencesWriteData reads it and expects
     * all three keys to be present.
     */
    private HashMap<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitAPP.getInstance().addActivity(this);
        setContentView(R.layout.login);

        initView();
    }

    private void initView() {
        titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
        titlebar_back_bt.setOnClickListener(this);
        titlebar_title = (TextView) findViewById(R.id.titlebar_title);
        titlebar_title.setText("登录");

        user_phone = (EditText) findViewById(R.id.user_phone);
        user_pass = (EditText) findViewById(R.id.user_pass);
        login_bt = (Button) findViewById(R.id.login_bt);
        register_bt = (Button) findViewById(R.id.register_bt);
        findpass_bt = (Button) findViewById(R.id.findpass_bt);

        login_bt.setOnClickListener(this);
        register_bt.setOnClickListener(this);
        findpass_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_bt:
                intent = new Intent(LoginActivity.this, RegisterAActivity.class);
                intent.putExtra("intentIndex", REGISTER);
                startActivity(intent);
                break;
            case R.id.login_bt:
                userPhone = user_phone.getText().toString().trim();
                userPass = user_pass.getText().toString().trim();
                // The checks run in order and stop at the first failure: empty fields, then phone
                // format, then password length, so only one toast is shown.
                if (TextUtils.isEmpty(userPhone) || TextUtils.isEmpty(userPass)){
                    Toast.makeText(this, "账号或者密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!checkPhone(userPhone)){
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                // Length is measured after trim, so surrounding spaces do not count toward the 6
                // to 16 range.
                if (userPass.length() < 6 || userPass.length() > 16){
                    Toast.makeText(this, "请输入6-16位密码", Toast.LENGTH_LONG).show();
                    return;
                }

                PostData(userPhone, userPass);
                break;
            case R.id.findpass_bt:
                intent = new Intent(LoginActivity.this, RegisterAActivity.class);
                intent.putExtra("intentIndex", FINDPASS);
                startActivity(intent);
                break;
            case R.id.titlebar_back_bt:
                finish();
                break;

        }
    }

    /**
     * Accepts exactly 11 digits that start with 1 followed by 3, 5, 7, 8 or 9; a 10-digit number,
     * or one whose second digit is 2, 4 or 6, fails.
     */
    private boolean checkPhone(String userPhone) {
        Pattern p = Pattern.compile("^1[35789][0-9]{9}$");// 正则表达式
        Matcher m = p.matcher(userPhone);  //匹配手机号
        return m.matches();
    }

    private void PostData(String userPhone,String userPass) {
        AsyncHttpClient client = HttpClientUtil.getClient();
        // The credentials go out as form parameters named username and userpsd.
        final String url = StaticClass.ExamUrl + "user-app-login";
        RequestParams params=new RequestParams();
        params.put("username", userPhone);
        params.put("userpsd", userPass);

        final Dialog dialog = new Dialog(LoginActivity.this, R.style.DialogProgress);// 创建自定义样式dialog
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_progress);
        TextView progress_msg = (TextView) window.findViewById(R.id.progress_msg);
        progress_msg.setText("正在登陆...");
        // Not cancelable, so the user waits until onFinish closes the dialog after success or
        // failure.
        dialog.setCancelable(false);

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String jsonStr = new String(responseBody);
                Log.e(TAG, "json:" + jsonStr);
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    // Code 110000 marks success; any other code shows the server's message and
                    // keeps the user on this screen.
                    if (110000 == code){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        map = new HashMap<String, Object>();
                        // points is read with getInt and so is boxed as an Integer, which the
                        // later cast in SharedPreferencesWriteData relies on.
                        map.put("userscore", jsonObject1.getInt("points"));
                        map.put("nickname", jsonObject1.getString("nickname"));
                        map.put("userphoto", jsonObject1.getString("photo"));

                        // Runs only after map is filled, because the write reads its three values
                        // from there.
                        SharedPreferencesWriteData();
                        Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
                        intent = new Intent(LoginActivity.this,MainActivity.class);
                        startActivity(intent);
                    }else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                Toast.makeText(LoginActivity.this, "网络连接异常", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialog.cancel();
            }
        });
    }

    /**
     * 保存数据的SharedPreferences
     */
    private void SharedPreferencesWriteData() {
        // Writes to the private preferences file named by StaticClass.USERINFO; all values are
        // committed together at the end.
        SharedPreferences mySharedPreferences = getSharedPreferences(
                StaticClass.USERINFO, MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();

        editor.putString(StaticClass.USERPHONE, userPhone);// 用户手机号登录账号
        // If encryption throws, encryptPass stays null, and that null is still written as the
        // stored password.
        String encryptPass = null;
        try {
            encryptPass = SimpleCrypto.encrypt(StaticClass.masterpassword, userPass); // 用户手机号登录密码
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.putString(StaticClass.USERPASS, encryptPass);

        editor.putInt("userscore", (Integer) map.get("userscore")); //用户积分
        editor.putString(StaticClass.NICKNAME, map.get("nickname").toString()); //昵称
        editor.putString(StaticClass.USERPHOTO, map.get("userphoto").toString()); //用户头像

        editor.putBoolean("rememberPassword", true);//是否记住密码
        // commit writes synchronously and returns only after the data is stored.
        editor.commit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled here, and the event is still passed to the superclass so
        // normal handling goes on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Activity.onTouchEvent only receives touches that no child view consumed, so tapping
            // outside the input fields hides the keyboard of whichever view has focus.
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
