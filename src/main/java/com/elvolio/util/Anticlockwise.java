/*
 * Countdown view built on Chronometer that drives itself with a main-looper Handler instead of the
 * Chronometer's own ticking. initTime sets both the start value and the remaining count, and
 * onResume posts the one-second tick. Each tick decrements, redraws, and either reposts itself or
 * pauses and notifies the listener at zero. onPause, stop and detaching from the window all remove
 * the pending tick.
 */
package com.elvolio.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 倒计时器。显示剩余时间 mm:ss，一小时以上为 HH:mm:ss；到零时停止并回调一次onTimeComplete()。
 */
public class Anticlockwise extends Chronometer {
	/**
	 * True only while a tick is posted; onResume sets it and onPause clears it.
	 */
	public boolean isRun;
	/**
	 * Kept so reStart can go back to the value last given to initTime.
	 */
	private long mInitTime;
	// 剩余秒数
	private long mTime;
	private OnTimeCompleteListener mListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	// 每秒减一
	private Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mTime--;
			updateTimeText();
			if (mTime <= 0) {
				onPause();
				mListener.onTimeComplete();
			} else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		mListener = listener;
	}

	public void initTime(long seconds) {
		mInitTime = seconds;
		mTime = seconds;
		updateTimeText();
	}

	/** 从initTime设置的时间重新开始倒计时 */
	public void reStart() {
		onPause();
		mTime = mInitTime;
		updateTimeText();
		onResume();
	}

	/** 暂停 */
	public void onPause() {
		mHandler.removeCallbacks(mTick);
		isRun = false;
	}

	/** 继续 */
	public void onResume() {
		// A count of zero or less posts nothing and leaves isRun false, so a finished timer needs
		// initTime or reStart before it runs again.
		if (mTime > 0) {
			mHandler.postDelayed(mTick, 1000);
			isRun = true;
		}
	}

	@Override
	public void stop() {
		super.stop();
		onPause();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		onPause();
	}

	private void updateTimeText() {
		long hour = mTime / 3600;
		long minute = mTime % 3600 / 60;
		long second = mTime % 60;
		if (hour > 0) {
			setText(String.format("%02d:%02d:%02d", hour, minute, second));
		} else {
			setText(String.format("%02d:%02d", minute, second));
		}
	}

	public interface OnTimeCompleteListener {
		void onTimeComplete();
	}
}
