/*
 * Shows a screen with a custom title bar, an animated logo and a drop-down menu (the
 * frame_more_set view) whose entries open the account, settings, feedback and exit-password
 * screens. onCreate finds the views, fills in their values, then attaches one shared click
 * listener, so the views must be found before setValue or setListener touch them. The logo
 * animation is a static PlayGifTask that decodes the GIF frames once into the static frames array
 * and reschedules itself on the ImageView. An unhandled touch, or choosing any menu entry, hides
 * the menu.
 */
package com.lanveno.lwgj.child;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.view.AccountActivity;
import com.pelmetia.txtw.launcher.view.FeedBackActivity;
import com.pelmetia.txtw.launcher.view.NoLauncherBaseActivity;
import com.pelmetia.txtw.launcher.view.PasswordDialog;
import com.pelmetia.txtw_lib.activity.LauncherSettingsActivity;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.control.BrowserControl;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.GifUtil;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.io.InputStream;

public class NoLauncher extends NoLauncherBaseActivity {
	private Button btnSubmit;
	private ImageView ivDogLogo;
	private ImageView imgBtnRight;
	private TextView ivTitle;
	private TextView tvAccountManage;
	private TextView tvSettingManage;
	private TextView tvShare;
	private TextView tvFeedBackManage;
	private TextView tvExitOutManage;
	private LinearLayout llyGreenNet;
	private View view;
	/**
	 * Shared by every PlayGifTask; it is decoded once and reused until stop recycles the bitmaps
	 * and sets it to null.
	 */
	static GifUtil.GifFrame[] frames;
	/**
	 * Holds the task of the most recently created instance; onDestroy compares its context so that
	 * destroying an older instance does not stop a newer instance's animation.
	 */
	private static PlayGifTask mGifTask;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		// The custom title feature must be requested before setContentView, and setFeatureInt must
		// come after it, or the title layout is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(com.lanveno.lwgj.child.R.layout.no_launcher_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, com.lanveno.lwgj.child.R.layout.title_bar_main);
		setView();
		setValue();
		setListener();
    }

	private void setView() {
		ivTitle=(TextView)findViewById(com.lanveno.lwgj.child.R.id.txt_title_bar_main_title);
		imgBtnRight=(ImageView)findViewById(com.lanveno.lwgj.child.R.id.img_title_bar_main_right);
		ImageView imgBtnLeft = (ImageView)findViewById(com.lanveno.lwgj.child.R.id.img_title_bar_main_back);
		imgBtnLeft.setVisibility(View.INVISIBLE);
		view = findViewById(com.lanveno.lwgj.child.R.id.frame_more_set);
		llyGreenNet = (LinearLayout) findViewById(com.lanveno.lwgj.child.R.id.lly_green_net);
		tvAccountManage=(TextView)findViewById(com.lanveno.lwgj.child.R.id.tv_account_manage);
		tvSettingManage=(TextView)findViewById(com.lanveno.lwgj.child.R.id.tv_setting_manage);
		tvShare = (TextView) findViewById(com.lanveno.lwgj.child.R.id.tv_setting_share);
		tvFeedBackManage=(TextView)findViewById(com.lanveno.lwgj.child.R.id.tv_feedback_manage);
		tvExitOutManage=(TextView)findViewById(com.lanveno.lwgj.child.R.id.tv_exit_out_manage);
		ivDogLogo = (ImageView) findViewById(com.lanveno.lwgj.child.R.id.iv_dog_logo);
	}
	
	private void setValue() {
		ivTitle.setText(OemConstantSharedPreference.getOemName(this));
		imgBtnRight.setImageResource(com.lanveno.lwgj.child.R.drawable.title_bar_right_more);
		imgBtnRight.setVisibility(View.VISIBLE);
		// The exit entry is shown only when the stored exit state is 1 and isLwMachine returns
		// false.
		if(OemConstantSharedPreference.getHaveExitSate(this)==1&&!CustomMachineUtil.isLwMachine(this))
		{
			tvExitOutManage.setVisibility(View.VISIBLE);
		}else{
			tvExitOutManage.setVisibility(View.GONE);
		}
		// This raw stream is decoded by PlayGifTask only if frames is still empty.
		InputStream is = getResources().openRawResource(com.lanveno.lwgj.child.R.drawable.ic_dog);
		mGifTask = new PlayGifTask(ivDogLogo, is, this);
		mGifTask.start();
	}
	
	private void setListener() {
		WidgetOnClickListener listener = new WidgetOnClickListener();
		imgBtnRight.setOnClickListener(listener);
		tvAccountManage.setOnClickListener(listener);
		tvSettingManage.setOnClickListener(listener);
		tvFeedBackManage.setOnClickListener(listener);
		tvExitOutManage.setOnClickListener(listener);
		llyGreenNet.setOnClickListener(listener);
		tvShare.setOnClickListener(listener);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if(null != view){
			view.setVisibility(View.GONE);
		}
        return super.onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is stopped only if it belongs to this instance; stop also recycles the shared
		// frame bitmaps.
		if(null != mGifTask && mGifTask.mContext == this){
			mGifTask.stop();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes the menu view to the base class's three-argument onKeyDown.
		return super.onKeyDown(keyCode, event, view);
	}
	
	private class WidgetOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v==imgBtnRight){
				// 0 is View.VISIBLE, so the right title button toggles the menu.
				if(view.getVisibility()==0){
					view.setVisibility(View.GONE);
				}else{
					view.setVisibility(View.VISIBLE);
				}
			}else if(v==tvAccountManage){
				view.setVisibility(View.GONE);
				StartActivityUtil.startActivity(NoLauncher.this, AccountActivity.class);
			}else if(v==tvSettingManage){
				view.setVisibility(View.GONE);
				// Sets a static flag on TxtwService before settings is opened from this screen.
				TxtwService.notLauncherStartSeting = true;
				StartActivityUtil.startActivity(NoLauncher.this, LauncherSettingsActivity.class);
			}else if(v == tvShare){
				view.setVisibility(View.GONE);
				LibConstantSharedPreference.setInviteOrShare(NoLauncher.this, 2);
				int []shareIcons = {R.drawable.img_hotseat_sms,R.drawable.img_weixin,R.drawable.img_scan_code};
    			String []shareTxts=getResources().getStringArray(R.array.arr_share_way);
			}else if(v==tvFeedBackManage){
				view.setVisibility(View.GONE);
				StartActivityUtil.startActivity(NoLauncher.this, FeedBackActivity.class);
			}else if(v==tvExitOutManage){
				view.setVisibility(View.GONE);
		        PasswordDialog pwdDialog = new PasswordDialog();
		        // The dialog title is formatted with the OEM name.
		        pwdDialog.setTitle(getString(R.string.str_exit_out_lssw, OemConstantSharedPreference.getOemName(NoLauncher.this)));
		        pwdDialog.createPasswordDialog(NoLauncher.this);
			}else{
				// Only llyGreenNet reaches this branch, since every other view given this listener
				// matched above; while the reminder flag is set, a payment reminder toast is shown
				// instead of opening the browser.
				if(LibConstantSharedPreference.getIsReminder(NoLauncher.this)){
					String content = getString(R.string.str_pay_reminder_content, FareCheckControl.getUserType(NoLauncher.this),ChildCommonUtil.getLoginUserName(NoLauncher.this));
					ToastUtil.ToastLengthLong(NoLauncher.this, LibCommonUtil.ToDBC(content));
				}else{
					if(v == llyGreenNet){
						BrowserControl.startOrInstallLWBroswser(NoLauncher.this);
					}
				}
		    }
		}
	}
	
	/**
	 * A frame-by-frame GIF player that runs on the ImageView's message queue through post and
	 * postDelayed.
	 */
	private static class PlayGifTask implements Runnable {
		ImageView iv;
		int frameIndex = 0;
		private InputStream inputStream;
		private Context mContext;

		public PlayGifTask(ImageView iv, InputStream is, Context context) {
			this.iv = iv;
			this.inputStream = is;
			this.mContext = context;
		}

		public void run() {
			// Decodes only when no frames are cached, so a later task reuses the frames left by an
			// earlier one.
			if (null == frames || frames.length <= 0) {
				frames = LibCommonUtil.getGif(inputStream);
			}
			// Plays while the current frame's bitmap exists and is not recycled; otherwise the
			// frames were released, so the animation stops and this activity is started again.
			if (null != frames && null != frames[frameIndex].image && !frames[frameIndex].image.isRecycled()) {
				iv.setImageBitmap(frames[frameIndex].image);
				// Schedules the next run after this frame's delay, then advances and wraps the
				// index: with 4 frames, index 3 becomes 4 and then 0.
				iv.postDelayed(this, frames[frameIndex++].delay);
				frameIndex %= frames.length;
			} else {
				// Stops whichever task mGifTask currently holds, which also clears frames so that
				// the restarted activity decodes them again.
				if (null != mGifTask) {
					mGifTask.stop();
				}
				StartActivityUtil.startActivity(mContext, NoLauncher.class);
				((Activity) mContext).finish();
			}
		}

		public void start() {
			iv.post(this);
		}

		/**
		 * Cancels pending runs, drops the view and recycles every cached bitmap, which empties
		 * frames for all tasks; because iv is null afterwards, start cannot be used again.
		 */
		public void stop() {
			if(null != iv){
				iv.removeCallbacks(this);
			}
			iv = null;
			if(null != frames){
				for (GifUtil.GifFrame frame : frames) {
					if(null != frame.image && !frame.image.isRecycled()){
						frame.image.recycle();
						frame.image = null;
					}
				}
				frames = null;
			}
		}
	}
}
