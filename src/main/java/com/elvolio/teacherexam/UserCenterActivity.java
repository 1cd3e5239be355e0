/*
 * Shows the signed-in user's avatar, nickname, phone and points from the USERINFO shared
 * preferences, and loads a stored avatar through ImageFetcher backed by the shared memory cache.
 * Tapping the avatar opens the gallery; the chosen image is decoded, shown and returned in the
 * activity result. Tapping the messages row opens UserInformActivity, and the back button closes
 * the screen.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elvolio.adapter.StaticClass;
import com.elvolio.img.ImageCache;
import com.elvolio.img.ImageFetcher;
import com.elvolio.img.ImageWorker;
import com.elvolio.util.CircleImageView;
import com.elvolio.util.ExitAPP;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 个人中心：头像、昵称、手机号、积分。选取的新头像以PNG字节放在"bitmap"里返回给MainActivity。
 */
public class UserCenterActivity extends Activity implements View.OnClickListener {

	/**
	 * This request code links the gallery pick started in onClick to its result in
	 * onActivityResult.
	 */
	private static final int PICK_IMAGE = 1;

	private Button titlebar_back_bt;
	private TextView titlebar_title;
	private CircleImageView user_photo;
	private TextView user_nickname_tv;
	private TextView user_phone_tv;
	private TextView user_score_tv;
	private View user_inform_view;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.usercenter);
		initView();

		SharedPreferences sharedPreferences = getSharedPreferences(StaticClass.USERINFO, Context.MODE_PRIVATE);
		//加载用户头像
		String userphoto = sharedPreferences.getString(StaticClass.USERPHOTO, "");
		// An empty stored name means the user has no avatar, so the launcher drawable is set as
		// the background and nothing is fetched.
		if ("".equals(userphoto)) {
			user_photo.setBackgroundResource(R.drawable.launchar);
		} else {
			ImageWorker imageLoader = new ImageFetcher(this);
			imageLoader.setImageCache(ImageCache.getInstance(this));
			// The stored value is a file name joined to a fixed base address. The cache is keyed
			// on the whole address, so a later visit in the same process can show the image
			// without downloading it again.
			imageLoader.loadImage("http://photos.example/" + userphoto, user_photo, R.drawable.launchar);
		}
		user_nickname_tv.setText(sharedPreferences.getString(StaticClass.NICKNAME, "示例用户"));
		user_phone_tv.setText(sharedPreferences.getString(StaticClass.USERPHONE, ""));
		// Points appear as the number followed by 积分, or as 0 when nothing is stored.
		user_score_tv.setText(sharedPreferences.getInt(StaticClass.USERSCORE, 0) + "积分");
	}

	private void initView() {
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("个人中心");

		user_photo = (CircleImageView) findViewById(R.id.user_photo);
		user_photo.setOnClickListener(this);
		user_nickname_tv = (TextView) findViewById(R.id.user_nickname_tv);
		user_phone_tv = (TextView) findViewById(R.id.user_phone_tv);
		user_score_tv = (TextView) findViewById(R.id.user_score_tv);
		user_inform_view = findViewById(R.id.user_inform_view);
		user_inform_view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_bt:
			finish();
			break;
		case R.id.user_photo:
			// 从相册选取图片
			Intent pick = new Intent(Intent.ACTION_PICK, null);
			// This limits the picker to images in external media storage.
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, PICK_IMAGE);
			break;
		case R.id.user_inform_view:
			startActivity(new Intent(this, UserInformActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pick that returns no data is skipped; resultCode is not checked.
		if (data != null && requestCode == PICK_IMAGE) {
			try {
				InputStream is = getContentResolver().openInputStream(data.getData());
				// If decodeStream returns null, compress below throws and the catch shows the
				// failure toast instead.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				// MainActivity.onActivityResult 读取"bitmap"显示新头像
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 has no effect. The bytes let the
				// caller rebuild the image from the result.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				user_photo.setImageBitmap(bitmap);
				Intent result = new Intent();
				result.putExtra("bitmap", baos.toByteArray());
				// RESULT_OK is set only after decoding and compressing succeed, and the caller
				// receives it when this screen finishes.
				setResult(RESULT_OK, result);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
