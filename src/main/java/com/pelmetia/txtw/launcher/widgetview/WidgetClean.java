/*
 * Shows a launcher widget that displays the share of device memory in use on a RunningProgressbar
 * and frees memory when tapped. After inflation it sizes the gauge to the desktop icon size, reads
 * total and available memory, and sets the used fraction. A click starts the bar's animation. The
 * bar's callbacks clean memory, reset the bar to the new fraction, and finally compare the used
 * amount with the snapshot taken before the run, showing a success or failure toast. While
 * attached, each system time tick refreshes the gauge unless the animation is running.
 */
package com.pelmetia.txtw.launcher.widgetview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.view.RunningProgressbar;
import com.lanveno.lwgj.child.AlmostNexusSettingsHelper;
import com.lanveno.lwgj.child.Launcher;
import com.lanveno.lwgj.child.R;
import com.lanveno.lwgj.child.Utilities;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.MemoryUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.receiver.SystemTimeTickReceiver;

/**
 * The widget is its own click, progress-change and time-tick listener.
 */
public class WidgetClean extends LinearLayout implements View.OnClickListener,RunningProgressbar.ProgressChangeListener,SystemTimeTickReceiver.OnSystemTimeTickListener{

	private final static String TAG = "WidgetClean";
	private Context mContext;
	private TextView tvPercent;//百分数
	private RunningProgressbar pbWidget;
	private RelativeLayout rlPbContainer;
	private TextView tvTitle;
	private long usedMemory; //使用内存
	private long totalMemory;//总内存
	/**
	 * Snapshot of used memory taken just before the animation starts; lastAddProgress compares
	 * against it to compute the freed amount.
	 */
	private long oldUsedMemory;
	private MemoryUtil memoryUtil = null;
	private static final String UNIT_OF_MEMORY="M";//内存单位
	
	
	public WidgetClean(Context context) {
		super(context);
		mContext=context;
	}

	public WidgetClean(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setView();
		setValue();
		setListener();
	}
	
	private void setView() {
		pbWidget=(RunningProgressbar)findViewById(R.id.widgetPb_clean);
		rlPbContainer=(RelativeLayout)findViewById(R.id.rl_container_clean);
		tvPercent=(TextView)findViewById(R.id.tv_percent_widget_clean);
		tvTitle = (TextView) findViewById(com.melsarel.message.R.id.tv_title);
	}
	
	private void setValue() {
		boolean isHide=AlmostNexusSettingsHelper.getUIHideLabels(mContext);
		if(isHide){
			// INVISIBLE keeps the title's space in the layout, so the gauge does not shift when
			// labels are hidden.
			tvTitle.setVisibility(View.INVISIBLE);
		}else{
			tvTitle.setVisibility(View.VISIBLE);
		}
		supportMultipleScreen();//支持多分辨率
		// memoryUtil must be set before refreshGetUsedMemory, which dereferences it.
		memoryUtil = MemoryUtil.getInstantce(mContext);
		refreshGetUsedMemory();
		pbWidget.setProgressChangeListener(this);
		// With total 2048 and available 512, used is 1536, so the fraction passed is 0.75.
		pbWidget.setPercent(getPercentOfUsedMemory(totalMemory, usedMemory));
		pbWidget.setPercent(getPercentOfUsedMemory(totalMemory, usedMemory));
	}

	private void setListener() {
		setOnClickListener(this);
	}
	
	/**
	 * 刷新总内存和已使用内存
	 */
	private void refreshGetUsedMemory(){
		totalMemory = memoryUtil.getTotalMemory(mContext);
		usedMemory = getUsedMemory();
	}
	
	/**
	 * 支持多分辨率
	 */
	private void supportMultipleScreen(){
		// Called first, with its return value ignored; the container then takes the launcher's
		// desktop icon width and height.
		Utilities.getDesktopIconSize(mContext);
		LinearLayout.LayoutParams pars=(LinearLayout.LayoutParams)rlPbContainer.getLayoutParams();
		pars.width=Utilities.getsDesktopIconWidth();
		pars.height=Utilities.getsDesktopIconHeight();
		rlPbContainer.setLayoutParams(pars);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered on attach and removed on detach, so ticks only reach the widget while it is
		// in a window.
		SystemTimeTickReceiver.addListener(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		SystemTimeTickReceiver.removeListener(this);
	}
	
	/**
	 * 获取已经使用的内存值
	 */
	private long getUsedMemory(){
		long avilMemory = memoryUtil.getAvailMemory(mContext);
		// Used memory is derived as total minus available, both read fresh from memoryUtil.
		return (totalMemory-avilMemory);
	}
	

	/**
	 * 已经使用的内存占手机总内存的百分比
	 */
	private double getPercentOfUsedMemory(long total,long used){
		// Uses floating-point division, so a total of 0 yields NaN or Infinity rather than
		// throwing.
		return (double)used/(double)total;
	}

	/**
	 * 开始动画
	 */
	private void startRunProgress(){
		// Guards again even though onClick checks, so a new listener is never installed while a
		// run is in progress.
		if(!pbWidget.isRunningProgress()){
			pbWidget.setRunProgressListener(new RunningProgressbar.RunProgressListener() {
				
					@Override
					public void lastAddProgress() {
						Log.v(TAG,"动画结束后总内存:"+totalMemory);
						// Converts the bar's fraction back to an amount, truncated by the long
						// cast: 0.5 of 2048 gives 1024.
						usedMemory= (long) (pbWidget.getPercent()*totalMemory);
						Log.v(TAG,"动画结束后使用内存:"+usedMemory);
						Log.v(TAG,"动画结束后进度:"+pbWidget.getProgress());
						Log.v(TAG,"动画开始后的百分比:"+pbWidget.getPercent());
						// With a snapshot of 1536 and a new value of 1024, the success toast
						// reports 512; an equal or higher value shows the failure toast.
						if(oldUsedMemory>usedMemory){
							long memory=oldUsedMemory-usedMemory;
							ToastUtil.ToastLengthShort(mContext,mContext.getString(R.string.widget_clean_toast_clean_successful, 
									mContext.getString(com.melsarel.message.R.string.application_name),memory));
						}else{
							ToastUtil.ToastLengthShort(mContext,mContext.getString(R.string.widget_clean_toast_clean_fail));
						}
					}

					@Override
					public void lastMinusProgress() {
						// Cleans memory while excepting ChildSystemInfo.cleanMemoryExceptPackage,
						// then rereads totals and resets the bar to the post-clean fraction.
						memoryUtil.cleanMemory(ChildSystemInfo.cleanMemoryExceptPackage);
						totalMemory = memoryUtil.getTotalMemory(mContext);
						usedMemory=getUsedMemory();
						pbWidget.resetProgressBeforeRunProgress(getPercentOfUsedMemory(totalMemory, usedMemory));
					}
				});
				totalMemory = memoryUtil.getTotalMemory(mContext);
				// The snapshot comes from the bar's current fraction times a fresh total, not from
				// a new available-memory reading.
				oldUsedMemory=(long) (pbWidget.getPercent()*totalMemory);
				int progressTemp=pbWidget.getProgress();
				Log.v(TAG,"动画开始前总内存:"+totalMemory);
				Log.v(TAG,"动画开始前使用内存:"+oldUsedMemory);
				Log.v(TAG,"动画开始前进度:"+progressTemp);
				Log.v(TAG,"动画开始前的百分比:"+pbWidget.getPercent());
				pbWidget.startRunProgress();
		}
	}

	@Override
	public void onClick(View v) {//进度条的点击事件
		if(!pbWidget.isRunningProgress()){//当不是正在运行的进度的时候触发
			startRunProgress();
		}
	}

	@Override
	public void progressChange(int progress) {
		// The bar reports an integer progress value, which is shown with a percent sign.
		tvPercent.setText(progress+"%");
	}
	
	class BtnOnLongClick implements OnLongClickListener{
		@Override
		public boolean onLongClick(View v) {
			// Forwards the long press with the whole widget to the Launcher, returning false so
			// the event is not consumed.
			Launcher launcher = (Launcher)mContext;
			launcher.onLongClick(WidgetClean.this);
			return false;
		}
		
	}

	@Override
	public void onTimeTick(final Context context, final Intent intent) {
		// Skipped while animating so the tick does not overwrite the bar mid-run.
		if(pbWidget!=null&&!pbWidget.isRunningProgress()){//没有在运行动画的时候去更新界面
			refreshGetUsedMemory();
			pbWidget.setPercent(getPercentOfUsedMemory(totalMemory, usedMemory));
		}
	}
}
