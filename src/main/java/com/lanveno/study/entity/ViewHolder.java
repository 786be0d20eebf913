package com.lanveno.study.entity;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one experiment cell of the emulation experiment grid.
 */
public class ViewHolder {
	public ImageView mIcon;
	public TextView mName;
	public ImageView mStartDownloadFlag;
	public ImageView mChiffon;
	public ImageView mOperate;
	public ProgressBar mProgressBar;

	public ViewHolder(ImageView icon, TextView name, ImageView startDownloadFlag, ImageView chiffon,
			ImageView operate, ProgressBar progressBar) {
		mIcon = icon;
		mName = name;
		mStartDownloadFlag = startDownloadFlag;
		mChiffon = chiffon;
		mOperate = operate;
		mProgressBar = progressBar;
	}
}
