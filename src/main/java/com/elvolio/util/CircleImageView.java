/*
 * Draws the current drawable as a circle. The image is scaled uniformly until it covers the view,
 * centered, and painted through a clamped BitmapShader onto a circle whose diameter is the shorter
 * view side. Non-bitmap drawables are first rendered into a new ARGB_8888 bitmap at their
 * intrinsic size, or at the view size when that size is not positive. The superclass onDraw is not
 * called, so only the circle appears.
 */
package com.elvolio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片按比例铺满View后裁成圆形。
 */
public class CircleImageView extends ImageView {
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		int w = getWidth();
		int h = getHeight();
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap == null) {
				return;
			}
		} else {
			int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
			int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
			bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			drawable.setBounds(0, 0, bw, bh);
			drawable.draw(c);
		}
		// 缩放到铺满View并居中
		float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		// The larger ratio makes the bitmap cover both sides. A 200x100 bitmap in a 100x100 view
		// gives max(0.5, 1.0) = 1.0, then an x offset of (100 - 200) / 2 = -50 crops both sides
		// equally.
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2,
				(h - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		// Radius is half the shorter side, so in a non-square view the circle sits centered and
		// the rest stays empty.
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
	}
}
