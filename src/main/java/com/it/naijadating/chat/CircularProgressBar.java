/*
 * Draws a ring centred in the view. Each frame it takes the smaller side, insets the oval by half
 * the stroke width so the stroke stays inside the bounds, then paints the track and the progress
 * arc over it. The setters clamp their input and call invalidate, so the next frame shows the
 * change.
 */
package com.it.naijadating.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring of RateTextCircularProgressBar: a faint full circle with an arc over it that grows
 * clockwise from the top as progress goes from 0 to max.
 */
public class CircularProgressBar extends View {

	/**
	 * Default scale is 0 to 100.
	 */
	private int max = 100;
	private int progress = 0;
	/**
	 * Stroke width in pixels, shared by both paints.
	 */
	private float circleWidth = 10;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircularProgressBar(Context context) {
		super(context);
		init();
	}

	public CircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setColor(Color.argb(110, 128, 128, 128));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setColor(Color.rgb(0, 170, 80));
		// Applies the default width to both paints.
		setCircleWidth(circleWidth);
	}

	public void setCircleWidth(float width) {
		circleWidth = width;
		trackPaint.setStrokeWidth(width);
		progressPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setMax(int max) {
		// Zero or a negative max becomes 1, so the sweep in onDraw never divides by zero.
		this.max = max > 0 ? max : 1;
		invalidate();
	}

	public void setProgress(int progress) {
		// Clamped into 0..max. With max 100, -5 becomes 0 and 150 becomes 100.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public int getMax() {
		return max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// For example, a 200x100 view with width 10 gives size 100, left 50, top 0, and the oval
		// 55,5,145,95.
		float half = circleWidth / 2;
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		oval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(oval, 0, 360, false, trackPaint);
		// -90 starts at twelve o'clock. Float math avoids integer truncation: 25 of 100 sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
	}
}
