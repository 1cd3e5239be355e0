/*
 * Shows a web page, whose address and title arrive as the "url" and "title" extras, in a WebView.
 * A progress dialog covers each page load. A reload panel appears after a load error, and a share
 * button passes the title and starting address to ShareActivity. Links stay inside the WebView,
 * except for one fixed login address, which closes the screen with a toast. The title-bar back
 * button and the hardware back key both step back through the WebView history before finishing.
 * onCreate must run initView before loadUrl, because webView and its clients are assigned there.
 */
package com.elvolio.teacherexam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.util.ExitAPP;

public class WebActivity extends Activity implements View.OnClickListener {
	private final String TAG = "WebActivity";
	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private Intent intent;
	private String mUrl;
	private WebView webView;
	private Dialog dialog;
	private View re_load_view;
	private Button titlebar_back_shere;
	private String mTitle;
	/**
	 * Set in onReceivedError and requested again when the reload panel is clicked.
	 */
	private String mFailingUrl;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.web_layout);
		initView();
		intent = getIntent();
		mUrl = intent.getStringExtra("url");
		mTitle = intent.getStringExtra("title");
		// The clients are already installed by initView, so this first load shows the progress
		// dialog too.
		webView.loadUrl(mUrl);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);

		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("");

		titlebar_back_shere = (Button) findViewById(R.id.titlebar_back_shere);
		titlebar_back_shere.setOnClickListener(this);

		// One dialog is reused for every page load. It is shown in onPageStarted and dismissed in
		// onPageFinished. It is not cancelable, so the user cannot close it while a page loads.
		dialog = new Dialog(this, R.style.DialogProgress);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_progress);
		TextView progress_msg = (TextView) window
				.findViewById(R.id.progress_msg);
		progress_msg.setVisibility(View.GONE);
		dialog.setCancelable(false);

		re_load_view = findViewById(R.id.re_load_view);
		re_load_view.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webview);

		WebSettings ws = webView.getSettings();
		ws.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
		ws.setLoadWithOverviewMode(true);
		// 支持缩放
		webView.getSettings().setSupportZoom(true);
		// 启用内置缩放控件
		webView.getSettings().setBuiltInZoomControls(true);
		// 设置能够支持javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String flagUrl = "http://www.teacher-site.example/index.php?m=wap&c=index&a=login";
				// Reaching this exact login address ends the screen with a toast saying the new
				// password was sent by SMS. A URL that differs in any character falls through to
				// the else branch.
				if (url.equals(flagUrl)) {
					Toast.makeText(WebActivity.this, "新密码已经以短信发出，请注意查收",
							Toast.LENGTH_LONG).show();
					WebActivity.this.finish();
				} else {
					view.loadUrl(url);
				}
				// Returning true means the WebView does not handle the URL itself. Every other URL
				// is loaded into this same view by the else branch, so links never leave the app.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The reload panel is hidden at the start of every page load but the blank page
				// that replaces a failed one, so a retry after an error clears it.
				if (!"about:blank".equals(url)) {
					re_load_view.setVisibility(View.GONE);
				}
				// This also runs for the about:blank load that follows an error. It is dismissed
				// again when that blank page finishes.
				dialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				re_load_view.setVisibility(View.VISIBLE);
				// The failing address is kept so the reload click retries the page that failed,
				// not the blank page loaded next.
				mFailingUrl = failingUrl;
				try {
					webView.stopLoading();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// The error page is replaced with a blank one. onPageStarted does not hide the
					// panel for about:blank, so the panel stays visible over it.
					webView.loadUrl("about:blank");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// A download is handed to another app by an ACTION_VIEW intent for the download URL. The
		// WebView does not save the file itself.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_bt:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.re_load_view:
			// Loading the failed address starts a new page, and onPageStarted hides the panel
			// again.
			webView.loadUrl(mFailingUrl);
			break;
		case R.id.titlebar_back_shere:
			// This replaces the launch intent held in the field. mUrl and mTitle were already
			// read, so the share still sends the starting address, not the page now shown.
			intent = new Intent();
			intent.setClass(WebActivity.this, ShareActivity.class);
			intent.putExtra("share_content_text", mTitle);
			intent.putExtra("share_url", mUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isFlag;
		// If history exists, the back key goes back one page and the event is consumed. Otherwise
		// the back key finishes the screen, and every key, back included, is still passed to
		// super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			isFlag = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			isFlag = super.onKeyDown(keyCode, event);
		}
		return isFlag;
	}
}
