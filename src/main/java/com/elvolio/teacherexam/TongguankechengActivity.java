/*
 * Shows a three-page swipeable course screen with a tab bar and a sliding indicator line, and
 * opens a course-selection screen from any of fifteen course buttons. onCreate wires the title bar
 * and tabs, inflates the three page layouts into mViews, and selects tab 0. Tab clicks and page
 * swipes both go through setTab, which recolors the tabs and animates the indicator from the
 * offset kept in mCurrentCheckedRadioLeft. The adapter attaches this activity as click listener to
 * each page's buttons when that page is instantiated, and onClick maps the clicked button to an
 * index and passes it on as the "xuanke" extra.
 */
package com.elvolio.teacherexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvolio.util.ExitAPP;

import java.util.ArrayList;
import java.util.List;

public class TongguankechengActivity extends Activity implements View.OnClickListener {
	@SuppressWarnings("unused")
	private final String TAG = TongguankechengActivity.class.getSimpleName();

	private Button titlebar_back_bt;
	private TextView titlebar_title;
	// viewpager选中时的线
	private ImageView tab_indicator;
	/**
	 * Tabs 0 to 2 match the ViewPager pages 0 to 2 and the indices accepted by setTab.
	 */
	private Button tab0, tab1, tab2;

	private ViewPager mViewPager = null;
	// 存放3个pager的view
	private List<View> mViews;

	/**
	 * Found and given listeners only inside MyAdapter.instantiateItem, so each stays null until
	 * its page has been created.
	 */
	private Button baoban_a1_bt, baoban_a2_bt, baoban_b1_bt, baoban_b2_bt,
			baoban_b3_bt, baoban_b4_bt, baoban_b0_bt, baoban_b01_bt,
			baoban_c1_bt, baoban_c2_bt, baoban_c3_bt, baoban_c4_bt,
			baoban_c5_bt, baoban_c6_bt, baoban_c7_bt;

	// 左边滑动线的位置
	private float mCurrentCheckedRadioLeft = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAPP.getInstance().addActivity(this);
		setContentView(R.layout.main_tongguankecheng);
		// initView must run first: initPage needs mViewPager, and setTab needs the tab buttons and
		// the indicator.
		initView();
		initPage();
		// mCurrentCheckedRadioLeft starts at 0, so this first call animates the indicator from 0
		// to 0 and only sets the tab colors.
		setTab(0);

	}

	// 初始化各控件
	private void initView() {
		// 初始化顶部title
		titlebar_back_bt = (Button) findViewById(R.id.titlebar_back_bt);
		titlebar_back_bt.setOnClickListener(this);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("通关课程");

		// 初始化Tab选项卡里的各选项
		tab0 = (Button) findViewById(R.id.tab0);
		tab1 = (Button) findViewById(R.id.tab1);
		tab2 = (Button) findViewById(R.id.tab2);
		// 初始化tab索引条
		tab_indicator = (ImageView) findViewById(R.id.tab_indicator);
		// 初始化pager容器
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// 初始化监听器
		tab0.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
	}

	// 初始化三个pager对应的布局
	private void initPage() {
		mViews = new ArrayList<View>();
		mViews.add(getLayoutInflater().inflate(R.layout.tongguankecheng_a, null));
		mViews.add(getLayoutInflater().inflate(R.layout.tongguankecheng_b, null));
		mViews.add(getLayoutInflater().inflate(R.layout.tongguankecheng_c, null));
		mViewPager.setAdapter(new MyAdapter());
		mViewPager.addOnPageChangeListener(new MyPagerOnPageChangeListener());
	}

	// 监听所有的控件点击事件
	@Override
	public void onClick(View v) {
		// -1 means the click came from the back button or a tab, so no course screen is opened.
		int xuankePosition=-1;
		switch (v.getId()) {
		case R.id.titlebar_back_bt:
			finish();
			break;
		case R.id.tab0:
			setTab(0);
			// setCurrentItem also fires onPageSelected when the page changes, which calls setTab
			// again with the same index; that second animation runs from the new offset to itself
			// and does not move the line.
			mViewPager.setCurrentItem(0);
			break;
		case R.id.tab1:
			setTab(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.tab2:
			setTab(2);
			mViewPager.setCurrentItem(2);
			break;
		// Course buttons map in order a1, a2, b0, b01, b1 to b4, c1 to c7 onto indices 0 to 14, so
		// b0 is 2 and c7 is 14.
		case R.id.baoban_a1_bt:
			xuankePosition=0;
			break;
		case R.id.baoban_a2_bt:
			xuankePosition=1;
			break;
		case R.id.baoban_b0_bt:
			xuankePosition=2;
			break;
		case R.id.baoban_b01_bt:
			xuankePosition=3;
			break;
		case R.id.baoban_b1_bt:
			xuankePosition=4;
			break;
		case R.id.baoban_b2_bt:
			xuankePosition=5;
			break;
		case R.id.baoban_b3_bt:
			xuankePosition=6;
			break;
		case R.id.baoban_b4_bt:
			xuankePosition=7;
			break;
		case R.id.baoban_c1_bt:
			xuankePosition=8;
			break;
		case R.id.baoban_c2_bt:
			xuankePosition=9;
			break;
		case R.id.baoban_c3_bt:
			xuankePosition=10;
			break;
		case R.id.baoban_c4_bt:
			xuankePosition=11;
			break;
		case R.id.baoban_c5_bt:
			xuankePosition=12;
			break;
		case R.id.baoban_c6_bt:
			xuankePosition=13;
			break;
		case R.id.baoban_c7_bt:
			xuankePosition=14;
			break;
		default:
			break;
		}
		
		if(xuankePosition!=-1)
		{
			Intent i=new Intent(TongguankechengActivity.this,XuankebaobanActivity.class);
			// XuankebaobanActivity reads the index under the key "xuanke"; the key and the 0 to 14
			// order must stay in step with it.
			i.putExtra("xuanke", xuankePosition);
			startActivity(i);
		}

	}

	// 设置Tab选项卡事件
	private void setTab(int index) {
		// 获取屏幕信息
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Read on every call, so the tab offsets follow the current screen width, for example
		// after rotation.
		float w_screen = dm.widthPixels;
		// 先将所有的Tab选项卡至为默认色，再将需要的Tab选项卡设为选中色
		initial();
		TranslateAnimation translateAnimation = null;
		AnimationSet animationSet = null;
		switch (index) {
		case 0:
			tab0.setTextColor(this.getResources().getColor(R.color.purple1));
			translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, w_screen * 0 / 3, 0, 0);
			animationSet = new AnimationSet(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			// The view's layout is never moved, so fillAfter is what keeps the line at the target
			// offset once the 100 ms animation ends.
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			tab_indicator.startAnimation(animationSet);
			// Stored so the next animation starts where this one stopped; indices other than 0 to
			// 2 match no case, leaving the tabs gray and this offset unchanged.
			mCurrentCheckedRadioLeft = w_screen * 0 / 3;
			break;
		case 1:
			tab1.setTextColor(this.getResources().getColor(R.color.purple1));
			translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, w_screen * 1 / 3, 0, 0);
			animationSet = new AnimationSet(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			tab_indicator.startAnimation(animationSet);
			mCurrentCheckedRadioLeft = w_screen * 1 / 3;
			break;
		case 2:
			tab2.setTextColor(this.getResources().getColor(R.color.purple1));
			translateAnimation = new TranslateAnimation(
					mCurrentCheckedRadioLeft, w_screen * 2 / 3, 0, 0);
			animationSet = new AnimationSet(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.setFillBefore(true);
			animationSet.setFillAfter(true);
			animationSet.setDuration(100);
			tab_indicator.startAnimation(animationSet);
			mCurrentCheckedRadioLeft = w_screen * 2 / 3;
			break;
		}

	}

	// 重置所有Tab选项卡颜色为默认
	private void initial() {
		// Called by setTab before one tab is highlighted, so exactly one tab carries the purple1
		// color after each call.
		tab0.setTextColor(this.getResources().getColor(R.color.text_color2));
		tab1.setTextColor(this.getResources().getColor(R.color.text_color2));
		tab2.setTextColor(this.getResources().getColor(R.color.text_color2));
	}

	// 定义适配器
	class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Page count comes from mViews, which initPage fills with three views before setting
			// the adapter.
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so identity is the match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view stays in mViews after removal, and the same instance is added back when
			// ViewPager needs the page again.
			container.removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page must be in the container before the lookups below, because findViewById
			// searches the activity's view tree, which holds the page only once it has been added.
			container.addView(mViews.get(position));
			// Re-run each time a page is recreated, which looks the buttons up again and re-sets
			// the same listener.
			switch (position) {
			case 0:
				baoban_a1_bt = (Button) findViewById(R.id.baoban_a1_bt);
				baoban_a2_bt = (Button) findViewById(R.id.baoban_a2_bt);
				
				baoban_a1_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_a2_bt.setOnClickListener(TongguankechengActivity.this);
				break;
			case 1:
				baoban_b1_bt = (Button) findViewById(R.id.baoban_b1_bt);
				baoban_b2_bt = (Button) findViewById(R.id.baoban_b2_bt);
				baoban_b3_bt = (Button) findViewById(R.id.baoban_b3_bt);
				baoban_b4_bt = (Button) findViewById(R.id.baoban_b4_bt);
				baoban_b0_bt = (Button) findViewById(R.id.baoban_b0_bt);
				baoban_b01_bt = (Button) findViewById(R.id.baoban_b01_bt);
				
				baoban_b0_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_b01_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_b1_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_b2_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_b3_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_b4_bt.setOnClickListener(TongguankechengActivity.this);
				break;
			case 2:
				baoban_c1_bt = (Button) findViewById(R.id.baoban_c1_bt);
				baoban_c2_bt = (Button) findViewById(R.id.baoban_c2_bt);
				baoban_c3_bt = (Button) findViewById(R.id.baoban_c3_bt);
				baoban_c4_bt = (Button) findViewById(R.id.baoban_c4_bt);
				baoban_c5_bt = (Button) findViewById(R.id.baoban_c5_bt);
				baoban_c6_bt = (Button) findViewById(R.id.baoban_c6_bt);
				baoban_c7_bt = (Button) findViewById(R.id.baoban_c7_bt);
				
				baoban_c1_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_c2_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_c3_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_c4_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_c5_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_c6_bt.setOnClickListener(TongguankechengActivity.this);
				baoban_c7_bt.setOnClickListener(TongguankechengActivity.this);
				break;

			}
			// Returned as the page key that isViewFromObject compares against.
			return mViews.get(position);
		}
	}

	// 定义PagerOnPageChangeListener事件
	class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab colors and indicator in step when the user swipes instead of tapping a
			// tab.
			switch (position) {
			case 0:
				setTab(0);
				break;
			case 1:
				setTab(1);
				break;
			case 2:
				setTab(2);
				break;

			}
		}
	}

}
