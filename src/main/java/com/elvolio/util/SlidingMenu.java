/*
 * Horizontal scroller holding a menu and a content pane side by side. Scroll position 0 shows the
 * menu, and position mMenuWidth shows only the content. The first measure pass fixes both child
 * widths from the screen width, and layout snaps to the end that matches isOpen. Releasing a drag,
 * or calling toggle or closeMenu, animates the scrollX property to one end over 250 ms. isOpen
 * changes as soon as the animation starts, not when it ends.
 */
package com.elvolio.util;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单。布局中包含一个水平LinearLayout，第一个子View为菜单，第二个为内容。
 * 菜单宽度为屏幕宽度减去右边距，内容宽度为屏幕宽度；开始时菜单隐藏。
 */
public class SlidingMenu extends HorizontalScrollView {
	// 菜单打开时内容露出的宽度（dp）
	private static final int MENU_RIGHT_PADDING = 80;

	public boolean isOpen;
	private int mMenuWidth;
	private boolean once;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!once) {
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			mMenuWidth = screenWidth
					- (int) (MENU_RIGHT_PADDING * getResources().getDisplayMetrics().density);
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			// The widths go into the children's layout params before super.onMeasure, so this
			// first pass already uses them. The once flag stops later passes from repeating it.
			wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
			wrapper.getChildAt(1).getLayoutParams().width = screenWidth;
			once = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Only a changed layout snaps, so an ordinary relayout does not jump past an animation
			// in progress.
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// 松手时滑过一半则打开，否则关闭
			if (getScrollX() > mMenuWidth / 2) {
				closeMenu();
			} else {
				openMenu();
			}
			// With a menu 1000 px wide, releasing at scrollX 600 closes it and at 400 opens it.
			// Returning true keeps HorizontalScrollView from handling the up event, including its
			// fling.
			return true;
		}
		return super.onTouchEvent(ev);
	}

	// 平滑滚动到x（属性动画，随Choreographer逐帧推进）
	private void scrollMenuTo(int x) {
		ObjectAnimator.ofInt(this, "scrollX", x).setDuration(250).start();
	}

	private void openMenu() {
		scrollMenuTo(0);
		isOpen = true;
	}

	public void closeMenu() {
		scrollMenuTo(mMenuWidth);
		isOpen = false;
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
