/*
 * Stacks a centred label over a CircularProgressBar that fills the whole frame, and shows the
 * bar's progress as a whole percentage. setMax and setProgress pass straight to the bar, and
 * setProgress then reads both values back from the bar to build the label text.
 */
package com.it.naijadating.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The round progress of a chat upload or download: a CircularProgressBar with the percentage
 * written in its middle. The percentage is hidden at 0, so an upload/download icon set as the
 * background stays clear.
 */
public class RateTextCircularProgressBar extends FrameLayout {

	private CircularProgressBar circularProgressBar;
	private TextView rateText;

	public RateTextCircularProgressBar(Context context) {
		super(context);
		init(context);
	}

	public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RateTextCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		circularProgressBar = new CircularProgressBar(context);
		// The bar is added first, so the label added after it is drawn on top.
		addView(circularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		rateText = new TextView(context);
		rateText.setTextColor(Color.WHITE);
		// The black shadow keeps the white digits readable over a light ring or background.
		rateText.setShadowLayer(3, 0, 0, Color.BLACK);
		rateText.setGravity(Gravity.CENTER);
		addView(rateText, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public CircularProgressBar getCircularProgressBar() {
		return circularProgressBar;
	}

	public void setMax(int max) {
		circularProgressBar.setMax(max);
	}

	public void setProgress(int progress) {
		circularProgressBar.setProgress(progress);
		// Integer division truncates: progress 1 of max 3 gives 100 / 3 = 33, shown as "33%".
		// getMax() must not be 0 here.
		int percent = circularProgressBar.getProgress() * 100
				/ circularProgressBar.getMax();
		rateText.setText(percent > 0 ? percent + "%" : "");
	}
}
