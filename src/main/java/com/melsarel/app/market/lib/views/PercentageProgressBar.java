/*
 * A ProgressBar that copies each setProgress value into an optional TextView as a percent label.
 */
package com.melsarel.app.market.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PercentageProgressBar extends ProgressBar {

	
	private TextView tvPercentage;
	
 
	public PercentageProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PercentageProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentageProgressBar(Context context) {
		super(context);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		if(tvPercentage!=null){
			// Shows the raw progress, not the progress relative to max: 45 becomes "45%" whatever
			// the max is. Nothing is shown until setTvPercentage supplies a view.
			tvPercentage.setText(progress+"%");//设置进度百分比 
		}
	}
	
	
	public void setTvPercentage(TextView textView){
		this.tvPercentage = textView;
	}
	



}
