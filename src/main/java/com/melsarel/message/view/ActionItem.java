package com.melsarel.message.view;

import android.view.View;

/**
 * One row of a PopListView: its text and what a tap on it does.
 */
public class ActionItem {

	private String title;

	private View.OnClickListener listener;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}
}
