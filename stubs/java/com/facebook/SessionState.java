// Stand-in for the Facebook SDK's SessionState (a sign-in service that can't be had here).
package com.facebook;

public enum SessionState {
	CLOSED;

	public boolean isOpened() {
		return false;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
