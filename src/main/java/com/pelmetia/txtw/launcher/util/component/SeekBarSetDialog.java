/*
 * Puts a seek bar panel into the fill area of the base titled dialog so the user can pick an
 * integer between a minimum and a maximum. The panel holds a message, a value label, and confirm
 * and cancel buttons. The base constructor builds the frame first, so setView can inflate
 * progress_set into getLinearLayout(). Callers supply the range through setValue and the confirm
 * action through setConfirmListener; cancel only dismisses.
 */
package com.pelmetia.txtw.launcher.util.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanveno.lwgj.child.R;

public class SeekBarSetDialog extends ViewDialgUtil{
	
	private LinearLayout linearLayout;
	private TextView tvSetValue;
	private TextView msg;
	private SeekBar seekBar;
	private TextView tvConfirm;
	private TextView tvCancle;
	/**
	 * The offset added back to the bar's zero-based progress. It stays 0 until setValue runs.
	 */
	private int mMin;
	
	public SeekBarSetDialog(String mTitle, String message ,Activity activity, int[] mWidthAndHeight){
		super(mTitle, activity, mWidthAndHeight);
		setView(activity, message);
		setListener();
	}
	
	private void setListener(){
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
		tvCancle.setOnClickListener(new WidgetOnClickListener());
		
	}
	
	private void setView(Activity activity, String message){
		linearLayout = getLinearLayout();
		getLayoutInflater();
		View view = LayoutInflater.from(activity).inflate(R.layout.progress_set, null);
		msg = (TextView) view.findViewById(R.id.progress_set_msg);
		seekBar = (SeekBar) view.findViewById(R.id.seekBar_set);
		tvSetValue = (TextView) view.findViewById(R.id.progress_set_value);
		tvConfirm = (TextView) view.findViewById(com.melsarel.child.R.id.tv_confirm);
		tvCancle = (TextView) view.findViewById(com.lanveno.study.R.id.tv_cancel);
		msg.setText(message);
		linearLayout.addView(view);
	}
	
	/**
	 * The bar counts from zero, so the range is shifted down by min. With max 100, progress 30 and
	 * min 10, the bar runs 0 to 90 and sits at 20, while the label shows 30.
	 */
	public void setValue(int max, int progress, int min){
		seekBar.setMax(max-min);
		seekBar.setProgress(progress-min);
		tvSetValue.setText(String.valueOf(progress));
		mMin = min;
	}
	
	public int getMin(){
		return mMin;
	}
	
	/**
	 * Returns the shifted bar position, not the shown value; add getMin() to get that value, e.g.
	 * 20 + 10 = 30.
	 */
	public int getCurrentProgressValue(){
		return seekBar.getProgress();
	}
	
	public void setConfirmListener(View.OnClickListener onClickListener){
		tvConfirm.setOnClickListener(onClickListener);
	}
	
	private class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}

		/**
		 * The label refreshes only when the finger lifts, because onProgressChanged does nothing,
		 * so it lags behind during a drag.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = seekBar.getProgress();
			tvSetValue.setText(String.valueOf(mMin+progress));
		}
		
	}
	
	private class WidgetOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			dismissViewDialog();
		}
		
	}
}
