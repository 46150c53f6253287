/*
 * Shows the messages layout with the sliding header menu; back closes the menu if it is open,
 * otherwise finishes.
 */
package com.it.naijadating;

import android.os.Bundle;

import com.it.naijadating.util.IFSocialApp;

public class Messages extends MyPreferences implements IFSocialApp{

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.messages);
		initHeaderSlide();
	}
	
	@Override
	public void onBackPressed() {
		if (!open) {
			super.onBackPressed();
			finish();
		} else {
			openCloseMenu(layout);
		}
	}

}
