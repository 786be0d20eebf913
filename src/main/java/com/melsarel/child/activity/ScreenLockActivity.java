/*
 * Builds a full-screen lock screen that shows the wallpaper, up to four bottom shortcut apps, a
 * paged grid of the other listed apps and an in-call panel. onCreate runs setView, setValue and
 * setListener in that order, so views are bound before setValue fills them. loadShowApp splits the
 * loaded app list into a main page of eight and later pages of sixteen, kept in mainAppList and
 * mapAppList. The pager adapter hands each fragment its list when the pager asks for that page. A
 * static instance gives other code the live activity, and static flags record whether a classroom
 * app was launched from here.
 */
package com.melsarel.child.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.child.R;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.control.ScreenLockShowAppControl;
import com.melsarel.child.control.SystemAlarmControl;
import com.melsarel.child.entity.ScreenLockShowAppEntity;
import com.melsarel.child.fragment.ScreenLockBaseFragment;
import com.melsarel.child.fragment.ScreenLockMainFragment;
import com.melsarel.child.fragment.ScreenLockOtherFragment;
import com.melsarel.child.receiver.PhoneReceiver;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.PhoneUtil;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenLockActivity extends ScreenLockBaseFragmentActivity {
	
	private static final String TAG = ScreenLockActivity.class.getSimpleName();
	
	/**
	 * Set true just before a classroom app is launched from the click listener; both are reset to
	 * false on every resume and in onDestroy.
	 */
	public static boolean IS_SCREEN_LOCK_TEACH = false, IS_SCREEN_WISDOM_CLASSROOM = false;
	
	public static final String ACTION_VIEWPAGER_HEIGHT = "com.melsarel.screenlock.viewpager";
	
	public static final String ACTION_SCREEN_UNLOCK = "com.pelmetia.txtw_lib.unluck";
	
	public static final String DATA_VIEWPAGER_HEIGHT = "height";
	
	
	private ScreenLockControl mScreenLockControl;
	
	/**
	 * Set in setValue and restored by setInstance when null; onDestroy clears it only if it still
	 * points to this activity, so destroying an older activity does not wipe a newer one.
	 */
	private static ScreenLockActivity instance;
	
	private TimeFragmentPagerAdapter adapter;
	private RadioGroup rgIndex;
	private LinearLayout mLlyFirst,mLlySecond,mLlyThird, mLlyFourth, llayoutBottom,llyIncoming,llyOffHook;
	private RelativeLayout rlyCall, mRLayoutScreenLock;
	private TextView tvPhoneNumber,tvHangUp,tvOffhookHangUp,tvCallListening;
	
 
	private ImageView imgBackground;
	private ImageView mImgFirst,mImgSecond,mImgThird, mImgFourth;
	
	private ScreenLockMainFragment mScreenLockMainFragment;
	private List<ScreenLockShowAppEntity> mainAppList;
	/**
	 * Maps a page index (1 and up) to that page's apps, at most sixteen each; page 0 uses
	 * mainAppList instead.
	 */
	private Map<Integer, List<ScreenLockShowAppEntity>> mapAppList = new HashMap<Integer, List<ScreenLockShowAppEntity>>();
	private List<ScreenLockShowAppEntity> bottomList;
	
	public List<ScreenLockShowAppEntity> getMainAppList() {
		return mainAppList;
	}

	/**
	 * Returns null for an index with no entry, such as 0 or one past the last page.
	 */
	public List<ScreenLockShowAppEntity> getOtherAppList(int index) {
		return mapAppList.get(index);
	}

	private ViewPager viewPager;
	/**
	 * Pager pages in order: index 0 is the main fragment, followed by one other-fragment per page
	 * of sixteen apps; showAppList rebuilds it.
	 */
	private ArrayList<ScreenLockBaseFragment> fragments = new ArrayList<ScreenLockBaseFragment>();
	
	public static ScreenLockActivity getInstance(){
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_lock_main);
		setView();
		setValue();
		setListener();
	}
	
	private void setView(){

		initToolbar(true);
		setTransparentStatusBar();
		hideLeftBtn();
		mImgFirst = (ImageView) findViewById(R.id.img_first);
		mImgSecond = (ImageView) findViewById(R.id.img_second);
		mImgThird = (ImageView) findViewById(R.id.img_third);
		mImgFourth = (ImageView) findViewById(R.id.img_fourth);
		mRLayoutScreenLock = (RelativeLayout) findViewById(R.id.rlayout_phonescreen_lock);
		llyIncoming = (LinearLayout) findViewById(R.id.lly_incoming);
		llyOffHook = (LinearLayout) findViewById(R.id.lly_offhook);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
		tvHangUp = (TextView) findViewById(R.id.tv_hang_up);
		tvOffhookHangUp = (TextView) findViewById(R.id.tv_offhook_hang_up);
		tvCallListening = (TextView) findViewById(R.id.tv_call_listening);
		rlyCall = (RelativeLayout) findViewById(R.id.rly_call);
		rgIndex = (RadioGroup) findViewById(R.id.rg_index);
		llayoutBottom = (LinearLayout) findViewById(R.id.llayout_bottom);
		mLlyFirst = (LinearLayout) findViewById(R.id.lly_first);
		mLlySecond = (LinearLayout) findViewById(R.id.lly_second);
		mLlyThird = (LinearLayout) findViewById(R.id.lly_third);
		mLlyFourth = (LinearLayout) findViewById(R.id.lly_fourth);

		// Created once here and reused across every reload, so its index argument is set only
		// once, in setValue.
		mScreenLockMainFragment = new ScreenLockMainFragment();//主页上的控件
		viewPager = (ViewPager) findViewById(R.id.viewpager);//显示更多的分页
		imgBackground = (ImageView) findViewById(R.id.img_background);
		
	}

	private void setValue(){
		
		instance = this;
		mScreenLockControl = new ScreenLockControl();
		// The main page gets index 0; showAppList gives later pages 1, 2 and so on, matching their
		// mapAppList keys.
		setArguments(mScreenLockMainFragment, 0);
		imgBackground.setImageDrawable(BitmapUtils.getWallpaperDrawable(this));
		adapter = new TimeFragmentPagerAdapter(getSupportFragmentManager());
		ScreenLockControl.setScreenLockRingVolume(this);
		// Shows the call panel at once if a call is already ringing or active when the lock screen
		// opens.
		showCallView();

		// Call-state changes from here on are passed through PhoneReceiver to ScreenLockControl's
		// shared listener.
		PhoneReceiver.addPhoneStateChangedListener(ScreenLockControl.onPhoneStateChangedListener);
		
		//如果是乐玩机且安装了微课堂,添加白名单
		if(CustomMachineUtil.isLwMachine(this) && ApplicationManageUtil.checkIsIntalledByPkgName(this, "com.lanveno.txtw.classroom")){
			ScreenLockControl.addWisdomDefaultEnableApp();
		}
		
		// Apps are loaded before the pager height is worked out, so the height sent below reaches
		// the fragments that showAppList has just created.
		loadShowApp();
		SystemAlarmControl.getIntentForAlarmClockSetting(this);//获取开发者使用的闹钟包名

		int statusBarHeight = ChildCommonUtil.getStatusBarHeight(this);//状态栏的高度
		// A status bar height of 0 falls back to 50 pixels so the pager still leaves room at the
		// top.
		if (statusBarHeight==0)
			statusBarHeight = 50;
		int bottomViewHeight = llayoutBottom.getLayoutParams().height;//底部布局的高度
		int indexHeight = rgIndex.getLayoutParams().height;//下面小圆点的高度
		// Worked from fixed layout heights: a 1280 screen with a 200 bottom bar, a 30 index strip
		// and a 50 status bar gives 1280-200-30-50 = 1000.
		int viewpagerHeight = ScreenUtil.getScreenHeight(this)-bottomViewHeight-indexHeight-statusBarHeight;
		getViewPagerHeightComplete(viewpagerHeight);
		ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) viewPager.getLayoutParams();
        // With margin params the pager is pushed down by the status bar height; without them it is
        // shifted with setY instead.
        if (marginLayout != null){
            marginLayout.topMargin = statusBarHeight;
            viewPager.setLayoutParams(marginLayout);
        }else {
        	viewPager.setY(statusBarHeight);
        }
	}

	private void setListener(){
		mImgFirst.setOnClickListener(onClickListener);
		mImgSecond.setOnClickListener(onClickListener);
		mImgThird.setOnClickListener(onClickListener);
		mImgFourth.setOnClickListener(onClickListener);
		tvHangUp.setOnClickListener(onClickListener);//中断通话
		tvOffhookHangUp.setOnClickListener(onClickListener);//中断通话
		tvCallListening.setOnClickListener(onClickListener);//接听电话
		viewPager.addOnPageChangeListener(onPageChangeListener);//viewpager监听事件
	}


	@Override
	protected void onResume() {
		super.onResume();

		setInstance();

		// Coming back to the lock screen ends any classroom launch made from it, so both flags are
		// cleared.
		IS_SCREEN_LOCK_TEACH = false ;
		IS_SCREEN_WISDOM_CLASSROOM = false;
		mScreenLockControl.exitFullScreen(this);
		for (ScreenLockBaseFragment fragment : fragments) {
			fragment.enableStatusBar();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Runs on both gaining and losing focus; only a loss of focus is passed on to
		// ScreenLockControl below.
		ChildCommonUtil.sendLockAction(this);
		setInstance();

		Log.i(TAG, "hasFocus:"+hasFocus);
		if(!hasFocus && mScreenLockControl != null){
			mScreenLockControl.onWindowFocusChanged(this);
		}
	}

	private void setInstance(){
		if(instance == null)
			instance = this;
	}

	@Override
	protected void onDestroy() {
		IS_SCREEN_LOCK_TEACH = false ;
		IS_SCREEN_WISDOM_CLASSROOM = false ;
		for (ScreenLockBaseFragment fragment : fragments) {
			fragment.enableStatusBar();
		}
		// Drops any pending delayed reload from reloadShowApp so loadShowApp cannot run after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true so it cannot leave the lock screen; every
		// other key goes to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	/**
	 * Returns null when the list is unset, empty or too short; for example index 3 with three
	 * bottom apps gives null, and handleOnClick then does nothing.
	 */
	private ScreenLockShowAppEntity getBottomScreenLockShowApp(int index){
		ScreenLockShowAppEntity entity = null;
		if(bottomList != null && !bottomList.isEmpty()){
			if(bottomList.size() > index){
				entity = bottomList.get(index);
			}
		}
		return entity;
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The four bottom images map to positions 0 to 3 of bottomList, the same order in
			// which showBottomApp fills the slots.
			int id = v.getId();
			if(id == R.id.img_first){
				handleOnClick(getBottomScreenLockShowApp(0));
			}else if(id == R.id.img_second){
				handleOnClick(getBottomScreenLockShowApp(1));
			}else if(id == R.id.img_third){
				handleOnClick(getBottomScreenLockShowApp(2));
			} else if (id == R.id.img_fourth) {
				handleOnClick(getBottomScreenLockShowApp(3));
			}  else if(id == R.id.img_second){
				if(getPackageName().equals("com.lanveno.txtw.classroom")){
					IS_SCREEN_WISDOM_CLASSROOM = true ;
					StartActivityUtil.startActivity(v.getContext(), "com.lanveno.txtw.classroom",
							"com.lanveno.txtw.classroom.activity.ClassMainActivity");
				}else if(LibConstantSharedPreference.getVersion(ScreenLockActivity.this) == 2){
					if(FareCheckControl.isFareExpireDate(ScreenLockActivity.this)){
						StartActivityUtil.sendBroadcast(ScreenLockActivity.this, "com.pelmetia.txtw.launcher.receiver.ExpireTipReceiver");
					}else{
						IS_SCREEN_LOCK_TEACH = true;
						StartActivityUtil.startActivity(ScreenLockActivity.this, "com.lanveno.txtw.classroom", "com.lanveno.txtw.classroom.LoginActivity");
					}
				}
			}else if(v.getId() == R.id.tv_hang_up || v.getId() == R.id.tv_offhook_hang_up){
					hindCall();
					PhoneUtil.endCall(ScreenLockActivity.this);
			}else if (id == R.id.tv_call_listening) {//接听电话
				PhoneUtil.answerRingingCall(ScreenLockActivity.this);
			}
		}
	};
	
	/**
	 * Shows the active-call layout with the number; showIncoming shows the ringing layout instead,
	 * and hindCall hides the whole panel.
	 */
	public void showOffhook(String incomingNumber){
		rlyCall.setVisibility(View.VISIBLE);
		llyOffHook.setVisibility(View.VISIBLE);
		llyIncoming.setVisibility(View.GONE);
		tvPhoneNumber.setText(incomingNumber);
	}
	
	public void hindCall(){
		rlyCall.setVisibility(View.GONE);
		if(tvPhoneNumber != null){
			tvPhoneNumber.setText(null);
		}
	}
	
	public void showIncoming(String incomingNumber){
		rlyCall.setVisibility(View.VISIBLE);
		llyOffHook.setVisibility(View.GONE);
		llyIncoming.setVisibility(View.VISIBLE);
		tvPhoneNumber.setText(incomingNumber);
	}
	
	public void showCallView(){
		// On the ZTE Q519T model the call state is not read here, so the panel keeps the
		// visibility it already has.
		if(!Models.isModel("ZTE Q519T")){
			TelephonyManager mTel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			int callState = mTel.getCallState();
			if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING){
				if(callState == TelephonyManager.CALL_STATE_OFFHOOK){
					showOffhook(PhoneReceiver.CurrentPhoneNumber);
				}else if(callState == TelephonyManager.CALL_STATE_RINGING){
					showIncoming(PhoneReceiver.CurrentPhoneNumber);
				}
			}else{
				hindCall();
			}
		}
	}
	
	/**
	 * Measures the laid-out pager once: the listener removes itself on the first layout pass and
	 * then passes the real height on.
	 */
	public void getViewPagerHeight(){
		viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				getViewPagerHeightComplete(viewPager.getHeight());
			}
		});
	}
	
	public static int viewPagerHeight;
	
	/**
	 * Every height goes to the fragments and to the static field, but only values over 100 are
	 * saved to preferences, so a 0 or tiny height from an unfinished layout does not replace a
	 * stored one.
	 */
	private void getViewPagerHeightComplete(int height){
		sendViewPagerHeightBroadcast(height);
		viewPagerHeight = height;
		if(height > 100) {
			ChildConstantSharedPreference.setScreenLockViewPagerHeight(this, height);
		}
	}
	
	private void sendViewPagerHeightBroadcast(int height){
		if(fragments == null){
			return;
		}
		for(ScreenLockBaseFragment fragment : fragments){
			fragment.setViewpagerHeight(height);
		}
	}
	
	
	
	/**
	 * Reloads after 500 ms through the handler, on the thread that created it.
	 */
	public void reloadShowApp(){
		handler.sendEmptyMessageDelayed(0,500);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadShowApp();
		}
	};
	
	/**
	 * Expects a map holding "bottomDefault" and "otherApp" lists; a missing key gives null, which
	 * hides every bottom slot or leaves the pages unchanged.
	 */
	public void loadShowApp(){
		Map<String, Object> result = new ScreenLockShowAppControl().loadScreenLockShowApp(this);
		List<ScreenLockShowAppEntity> listDefault = (List<ScreenLockShowAppEntity>) result.get("bottomDefault");
		List<ScreenLockShowAppEntity> listOther = (List<ScreenLockShowAppEntity>) result.get("otherApp");
		
		showBottomApp(listDefault);
		showAppList(listOther);
	}
	
	private void showBottomApp(List<ScreenLockShowAppEntity> list){
		// All four slots are hidden first so a shorter list after a reload does not leave old apps
		// showing.
		mLlyFirst.setVisibility(View.GONE);
		mLlySecond.setVisibility(View.GONE);
		mLlyThird.setVisibility(View.GONE);
		mLlyFourth.setVisibility(View.GONE);
		
		if(list != null){
			bottomList = list;
			for(int i = 0; i < list.size(); i++){
				// Only the first four entries get a slot; the rest stay in bottomList without an
				// image.
				if(i >= 4){
					break;
				}
				ScreenLockShowAppEntity entity = list.get(i);
				if(i == 0){
					mLlyFirst.setVisibility(View.VISIBLE);
					mImgFirst.setTag(entity);
					ScreenLockShowAppControl.setImageViewDrawable(this, mImgFirst, entity);
				}
				if(i == 1){
					mLlySecond.setVisibility(View.VISIBLE);
					mImgSecond.setTag(entity);
					ScreenLockShowAppControl.setImageViewDrawable(this, mImgSecond, entity);
				}
				if(i == 2){
					mLlyThird.setVisibility(View.VISIBLE);
					mImgThird.setTag(entity);
					ScreenLockShowAppControl.setImageViewDrawable(this, mImgThird, entity);
				}
				if(i == 3){
					mLlyFourth.setVisibility(View.VISIBLE);
					mImgFourth.setTag(entity);
					ScreenLockShowAppControl.setImageViewDrawable(this, mImgFourth, entity);
				}
			}
		}
	}
	
	/**
	 * A null list returns early and keeps the current pages; an empty list leaves only the main
	 * page.
	 */
	private void showAppList(List<ScreenLockShowAppEntity> list){
		if(list == null){
			return;
		}
		
		// Pages, page data and index dots are rebuilt from scratch on each load.
		fragments.clear();
		mapAppList.clear();
		rgIndex.removeAllViews();
		fragments.add(mScreenLockMainFragment);
		int size = list.size();
			if (list.size() > 0) {
				// The main page takes up to the first eight apps: with 5 apps it shows positions 0
				// to 4, with 30 it shows 0 to 7.
				mainAppList = list.subList(0, size > 8 ? 8 : size);
				mScreenLockMainFragment.setData(mainAppList);
			}
		
		int k=1;
		// Later pages hold sixteen apps each from position 8: with 30 apps, page 1 gets 8 to 23
		// and page 2 gets 24 to 29.
		for (int i = 8; i < size; i+=16,k++) {//从第9个开始，每16个分为一页
			
			ScreenLockOtherFragment mScreenLockOtherFragment = new ScreenLockOtherFragment();
			setArguments(mScreenLockOtherFragment, k);
			List<ScreenLockShowAppEntity> appList = new ArrayList<ScreenLockShowAppEntity>();
			appList = list.subList(i, size > i + 16 ? i + 16 : size);
			mapAppList.put(k, appList);
			
			fragments.add(mScreenLockOtherFragment);
		}
		
		// One radio dot per page, with ids counting up from 1000; the first dot is then checked.
		if(fragments != null && fragments.size() > 0){
			LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			for(int i = 0; i < fragments.size(); i++){
				rgIndex.addView(getIndex(inflater, i + 1000), i);
			}
			((RadioButton)rgIndex.getChildAt(0)).setChecked(true);
		}
		
		// The index dots are hidden when only the main page exists.
		if(rgIndex.getChildCount() <= 1){
			rgIndex.setVisibility(View.GONE);
		}else{
			rgIndex.setVisibility(View.VISIBLE);
		}
		
		// Setting the adapter again makes the pager read the rebuilt page count; the offscreen
		// limit keeps every page alive while swiping.
		viewPager.setAdapter(adapter);
		viewPager.setOffscreenPageLimit(fragments.size());
	}
	private Bundle getAppBundle(int index) {
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		return bundle;
	}
	
	/**
	 * Inflates one index dot with no parent and gives it the id passed in.
	 */
	private RadioButton getIndex(LayoutInflater inflater, int id){
		RadioButton rb = (RadioButton)inflater.inflate(R.layout.screen_lock_index, null);
		rb.setId(id);
		return rb;
	}
	
	private void handleOnClick(ScreenLockShowAppEntity entity){
		if(entity != null){
			ScreenLockControl.startOrDownload(this, entity);
		}
	}
	
	/**
	 * When the pager asks for a page, the adapter first pushes that page's current app list into
	 * its fragment, then returns the fragment held in fragments.
	 */
	private class TimeFragmentPagerAdapter extends FragmentPagerAdapter {
		public TimeFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
					
			// Page 0 is cast to the main fragment and every other page to the other fragment,
			// matching the order in which showAppList adds them.
			if(arg0 == 0){
				ScreenLockMainFragment fragment = (ScreenLockMainFragment) fragments.get(0);
				fragment.setData(mainAppList);
			}
			if(arg0 > 0){
				ScreenLockOtherFragment fragment = (ScreenLockOtherFragment) fragments.get(arg0);
				fragment.setData(mapAppList.get(arg0));
			}
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	
	/**
	 * Stores the page number under "index" in the fragment's arguments.
	 */
	private void setArguments(ScreenLockBaseFragment fragment, int index){
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		fragment.setArguments(bundle);
	}
	
	/**
	 * Keeps the index dots in step with the pager: selecting page n checks the n-th radio button.
	 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			((RadioButton)rgIndex.getChildAt(arg0)).setChecked(true);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	
}
