package com.pelmetia.txtw.launcher.adapter;

import android.widget.BaseAdapter;

/**
 * A grid adapter that knows where each cell sits, so cells can hide the divider on their right
 * (last column) or below them (last row).
 */
public abstract class DividerAdapter extends BaseAdapter {

	/** The grid's number of columns. */
	protected static final int numColumns = 4;

	protected int getRowIndex(int position) {
		return position / numColumns;
	}

	protected boolean isLastColumn(int position) {
		return position % numColumns == numColumns - 1;
	}
}
