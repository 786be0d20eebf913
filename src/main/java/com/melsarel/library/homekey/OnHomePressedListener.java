package com.melsarel.library.homekey;

/**
 * Told when the Home key is pressed or held.
 */
public interface OnHomePressedListener {

	void onHomePressed();

	void onHomeLongPressed();
}
