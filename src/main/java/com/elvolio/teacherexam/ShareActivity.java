/*
 * Shows a text passed in through the intent and shares it through the Umeng social SDK to WeChat,
 * WeChat Moments, QQ, QZone, Sina Weibo or SMS. onCreate reads the text and a target URL, then
 * configPlatforms registers each platform handler on the shared mController with that URL. Each
 * click first rereads the displayed text and reloads the share content through setShareContent,
 * then shares directly to the chosen platform. onActivityResult passes SSO authorization results
 * back to the handler that matches the request code.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.elvolio.util.ExitAPP;

public class ShareActivity extends Activity implements View.OnClickListener {
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private Intent intent;
	private String intent_text;
	private String share_text;
	private String share_url;
	private Button wechat;
	private Button wxcircle;
	private Button qq;
	private Button qzone;
	private Button sina;
	private Button sms;
	private Button gmail;
	private Button tx;
	private TextView share_content_text;

	
	/**
	 * Built in the field initializer, so it exists before onCreate. configPlatforms,
	 * setShareContent and onActivityResult all configure or query this one service object.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.share);
		initView();
		intent = getIntent();
		intent_text = intent.getStringExtra("share_content_text");
		// Read before configPlatforms runs, because that method passes share_url to the QQ, QZone
		// and WeChat handlers; calling it first would pass null.
		share_url = intent.getStringExtra("share_url");
		share_content_text.setText(intent_text);
		configPlatforms();
	}
	
	
	private void initView()
	{
		titlebar_back_bt = (Button)findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);
		titlebar_title = (TextView)findViewById(R.id.titlebar_title);
		share_content_text = (TextView)findViewById(R.id.share_content_text);
		
		wechat = (Button)findViewById(R.id.wechat);
		wxcircle = (Button)findViewById(R.id.wxcircle);
		qq = (Button)findViewById(R.id.qq);
		qzone = (Button)findViewById(R.id.qzone);
		sina = (Button)findViewById(R.id.sina);
		sms = (Button)findViewById(R.id.sms);
		wechat.setOnClickListener(this);
		wxcircle.setOnClickListener(this);
		qq.setOnClickListener(this);
		qzone.setOnClickListener(this);
		sina.setOnClickListener(this);
		sms.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Runs before the switch for every click, including the back button, so the content always
		// matches what the TextView shows at that moment.
		share_text = share_content_text.getText().toString();
		setShareContent();//设置社会化组件里面的内容
		switch (v.getId())
		{
		case R.id.titlebar_back_bt:
			finish();
			break;			
		case R.id.wechat:
			// The null listener means no share outcome is reported back to this activity.
			mController.directShare(this, SHARE_MEDIA.WEIXIN, null);
			break;
		case R.id.wxcircle:
			mController.directShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
			break;
		case R.id.qq:
			mController.directShare(this, SHARE_MEDIA.QQ, null);
			break;
		case R.id.qzone:
			mController.directShare(this, SHARE_MEDIA.QZONE, null);
			break;
		case R.id.sina:
			mController.directShare(this, SHARE_MEDIA.SINA, null);
			break;
		case R.id.sms:
			mController.directShare(this, SHARE_MEDIA.SMS, null);
			break;
		}
	}
	
	
	/**
	 * Each call replaces the text and media on mController. The generic content gets the text and
	 * the launchar image. SMS and Moments get their own content objects with the same text, and
	 * Moments also gets a title, the image and share_url as its link.
	 */
	private void setShareContent(){
        //设置分享内容
        mController.setShareContent(share_text);
        //设置分享图片
        mController.setShareMedia(new UMImage(this, R.drawable.launchar));
        
        // 设置短信分享内容
        SmsShareContent sms = new SmsShareContent();
        sms.setShareContent(share_text);
        mController.setShareMedia(sms);
        //设置微信朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(share_text);
        circleMedia.setTitle("中冠资格证");
        circleMedia.setShareImage(new UMImage(this, R.drawable.launchar));
        circleMedia.setTargetUrl(share_url);
        mController.setShareMedia(circleMedia);    
    }
	
	/**
	 * Registers the Sina and Tencent Weibo SSO handlers and adds the QQ, QZone, WeChat, WeChat
	 * Moments, SMS and email platforms to the SDK. QQ and QZone share one app id and key, and both
	 * WeChat handlers share one app id and secret.
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 添加QQ、QZone平台
		String qqAppId = "QQ_APP_ID_PLACEHOLDER";
		String qqAppKey = "QQ_APP_KEY_PLACEHOLDER";
		// Setting the target URL here makes a QQ share link to share_url.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(ShareActivity.this, qqAppId, qqAppKey);
		qqSsoHandler.setTargetUrl(share_url);
		qqSsoHandler.addToSocialSDK();
		// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(ShareActivity.this, qqAppId, qqAppKey);
		qZoneSsoHandler.setTargetUrl(share_url);
		qZoneSsoHandler.addToSocialSDK();
		// 添加微信、微信朋友圈平台
		String wxAppId = "WX_APP_ID_PLACEHOLDER";
		String wxAppSecret = "WX_APP_SECRET_PLACEHOLDER";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, wxAppId, wxAppSecret);
		wxHandler.setTargetUrl(share_url);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, wxAppId, wxAppSecret);
		// This second WeChat handler becomes the Moments target; it gets no target URL here, since
		// the Moments link comes from circleMedia in setShareContent.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 添加短信平台
		SmsHandler smsHandler = new SmsHandler();
		// SMS and email need no keys, only registration with the SDK.
		smsHandler.addToSocialSDK();
		// 添加email
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// getSsoHandler returns null when the request code belongs to no registered SSO handler;
		// the result is then ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Finishes the activity just as the title-bar back button does.
	 */
	public void backTo(View view) {
		finish();
	}

	

}
