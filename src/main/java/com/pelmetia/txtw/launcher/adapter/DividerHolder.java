package com.pelmetia.txtw.launcher.adapter;

import android.widget.TextView;

/**
 * The divider lines of a grid cell: the one on its right and the one below it.
 */
public class DividerHolder {
	public TextView verticalLine;
	public TextView horizontalLine;
}
