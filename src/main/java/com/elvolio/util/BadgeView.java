/*
 * Small rounded label laid over another view. The constructor takes the target out of its parent
 * and puts a new FrameLayout in the same slot, holding the target (filling the frame) with the
 * badge on top. The target must therefore already have a parent. The badge starts hidden; show and
 * hide only toggle visibility, and setBadgePosition picks a corner through FrameLayout gravity.
 */
package com.elvolio.util;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标。构造时把目标View和角标一起放进一个FrameLayout，放在目标原来的位置；默认隐藏。
 */
public class BadgeView extends TextView {
	private ShapeDrawable mBackground;
	private int mMargin;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// An 8 dp corner radius, applied to all four corners as the eight x/y radii below.
		float r = 8 * density;
		mBackground = new ShapeDrawable(new RoundRectShape(
				new float[] { r, r, r, r, r, r, r, r }, null, null));
		setBackground(mBackground);
		setGravity(Gravity.CENTER);
		setPadding((int) (5 * density), 0, (int) (5 * density), 0);
		mMargin = (int) (5 * density);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// The target is removed before the container is added at its old index with the target's
		// own params, so siblings keep their order and the container takes the target's size.
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added after the target, so it draws above it.
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// setBadgePosition casts getLayoutParams to FrameLayout.LayoutParams, so it only works
		// once the badge is inside the container added just above.
		setBadgePosition(2);
	}

	public void setBadgeBackgroundColor(int color) {
		mBackground.getPaint().setColor(color);
		invalidate();
	}

	/** 显示位置：1左上，2右上，3左下，4右下 */
	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		// Positions 1 and 3 give LEFT, any other value RIGHT; up to 2 gives TOP, above it BOTTOM.
		// For example 4 gives RIGHT|BOTTOM, and 0 acts like 2.
		lp.gravity = (position == 1 || position == 3 ? Gravity.LEFT : Gravity.RIGHT)
				| (position <= 2 ? Gravity.TOP : Gravity.BOTTOM);
		lp.setMargins(mMargin, mMargin, mMargin, mMargin);
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
