package com.it.naijadating.slidemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

/**
 * Slides the screen content (layoutToMove) right by margin pixels to uncover the menu beneath
 * it, and back.
 */
public class MenuEventController {

	public static void open(Context context, RelativeLayout layoutToMove, String appName,
			int margin) {
		move(layoutToMove, margin);
	}

	public static void close(Context context, RelativeLayout layoutToMove, String appName,
			int margin) {
		move(layoutToMove, 0);
	}

	// The negative right margin keeps the content at full width while it is shifted.
	private static void move(RelativeLayout layoutToMove, int margin) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutToMove
				.getLayoutParams();
		params.leftMargin = margin;
		params.rightMargin = -margin;
		layoutToMove.setLayoutParams(params);
	}

	public static void closeKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
