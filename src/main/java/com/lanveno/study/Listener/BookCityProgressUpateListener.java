package com.lanveno.study.Listener;

import android.widget.ProgressBar;

import com.melsarel.base.utils.download.interfaces.ProgressUpateListener;

/**
 * Shows a book download's progress on a book city row, as long as the row's bar still belongs to
 * that download (rows are reused: the bar's tag is the URL of the row's book).
 */
public class BookCityProgressUpateListener implements ProgressUpateListener {

	private ProgressBar mBar;
	private String mUrl;

	public BookCityProgressUpateListener(ProgressBar bar, String url) {
		mBar = bar;
		mUrl = url;
	}

	@Override
	public boolean onProgressUpdate(int percent, long speedPerSec) {
		if (mBar != null && mUrl != null && mUrl.equals(mBar.getTag())) {
			mBar.setProgress(percent);
		}
		return true;
	}
}
