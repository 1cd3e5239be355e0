/*
 * ListView with a pull-down header and a pull-up footer, both added as non-selectable extra rows.
 * While dragging, the vertical distance divided by 1.8 changes one of two things. At the top it
 * grows the header's inner height; with the last row visible it grows the footer's bottom padding.
 * On release, a header taller than 60 dp starts a refresh. A footer padding over 50 dp, or a tap
 * on the footer hint, starts a load. Each ends only when the owner calls stopRefresh or
 * stopLoadMore.
 */
package com.elvolio.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部和尾部不是数据行，不可点选，getItemAtPosition(position)仍得到对应的数据。
 */
public class XListView extends ListView {
	// 手指移动距离与头部/尾部变化的比例
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture baseline; it goes back to -1 on any action other than down or move.
	 */
	private float mLastY = -1;
	private IXListViewListener mListener;

	// 头部：mHeaderContent的高度即头部露出的高度
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Release-to-refresh threshold, and also the height the header holds while refreshing.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh;
	private boolean mPullRefreshing;

	// 尾部：上拉时增加底部padding
	private LinearLayout mFooterView;
	private TextView mFooterHint;
	/**
	 * Bottom padding the footer must exceed on release to start loading.
	 */
	private int mPullLoadDelta;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mPullLoadDelta = (int) (50 * density);

		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderTime = new TextView(context);
		mHeaderTime.setTextSize(12);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mHeaderContent.setPadding(0, 0, 0, (int) (10 * density));
		mHeaderContent.addView(mHeaderHint);
		mHeaderContent.addView(mHeaderTime);
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The inner layout starts at height 0, so the header row is invisible until pulled;
		// setHeaderHeight changes this same layout param.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Null data and isSelectable false mean position 0 is the header and data starts at
		// position 1.
		addHeaderView(header, null, false);

		mFooterHint = new TextView(context);
		mFooterHint.setText("查看更多");
		mFooterHint.setGravity(Gravity.CENTER);
		// Hidden until setPullLoadEnable(true), which also enables the pull gesture.
		mFooterHint.setVisibility(View.GONE);
		// Besides a released pull, tapping the hint is the other path into startLoadMore.
		mFooterHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView = new LinearLayout(context);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		addFooterView(mFooterView, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	/**
	 * Collapses the header only if a refresh was running. The flag is cleared first, so
	 * setHeaderHeight puts back the pull hint.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	/**
	 * The footer padding was already reset on release, so only the flag and hint text need
	 * restoring.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHint.setText("查看更多");
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Negative heights clamp to 0, since an upward drag can push the computed value below
		// zero. The hint turns to the release text once the height passes mHeaderHeight, and is
		// left alone while refreshing.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
		if (!mPullRefreshing) {
			mHeaderHint.setText(lp.height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void setFooterPadding(int padding) {
		// Clamped like the header, and the hint switches once the padding passes mPullLoadDelta,
		// unless a load is running.
		mFooterView.setPadding(0, 0, 0, Math.max(padding, 0));
		if (!mPullLoading) {
			mFooterHint.setText(padding > mPullLoadDelta ? "松开载入更多" : "查看更多");
		}
	}

	private void startLoadMore() {
		// The flag is set before the callback, so a stopLoadMore made inside onLoadMore still
		// resets it.
		mPullLoading = true;
		mFooterHint.setText("正在加载...");
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gives a baseline when the down event went elsewhere, so the first move does not jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving from rawY 500 to 536 gives deltaY 36, which adds 20 px to the header (36 /
			// 1.8).
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int headerHeight = mHeaderContent.getLayoutParams().height;
			// The header branch needs the list at its top and either an open header or a downward
			// move. An upward drag therefore shrinks an open header back to zero before the list
			// scrolls. The footer branch mirrors this with an upward move adding padding.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// 在顶部下拉，拉出头部
				setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
				// Pins the list to its first row while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
				// 在底部上拉，拉高尾部
				setFooterPadding((int) (mFooterView.getPaddingBottom() - deltaY / OFFSET_RADIO));
			}
			break;
		// Any other action, including UP and CANCEL, ends the gesture and decides refresh or load
		// from the sizes reached during the drag.
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing
					&& mHeaderContent.getLayoutParams().height > mHeaderHeight) {
				mPullRefreshing = true;
				mHeaderHint.setText("正在刷新...");
				mListener.onRefresh();
			}
			// 刷新中头部停在自身高度，否则收起
			setHeaderHeight(mPullRefreshing ? mHeaderHeight : 0);
			// Checked before setFooterPadding(0) below, which would otherwise erase the pulled
			// distance.
			if (mEnablePullLoad && !mPullLoading && mFooterView.getPaddingBottom() > mPullLoadDelta) {
				startLoadMore();
			}
			// The footer always springs back; if a load started, its hint keeps the loading text
			// because mPullLoading is now true.
			setFooterPadding(0);
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/**
	 * Called from touch handling on the UI thread; the implementer must finish each call with
	 * stopRefresh or stopLoadMore.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
