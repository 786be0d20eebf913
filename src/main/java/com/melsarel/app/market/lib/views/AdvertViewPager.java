/*
 * Auto-advances a ViewPager of adverts. A Handler message moves one page ahead and re-posts itself
 * every INTERVAL ms, so the rotation is a self-sustaining message chain. A touch-down removes the
 * pending message to pause it, and touch-up or cancel posts a new one to resume. setAdapter,
 * onResume and onStop start or stop the chain; they are plain methods, so the host must call
 * onResume and onStop itself. While a finger is down or moving, the parent is asked not to
 * intercept, so swipes stay with this pager.
 */
package com.melsarel.app.market.lib.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melsarel.base.utils.Log;

public class AdvertViewPager extends ViewPager{
	protected static final String TAG = "AdvertViewPager";
	/**
	 * Delay between automatic page changes, in milliseconds (10000 = 10 s).
	 */
	private static final int INTERVAL = 10000;
	private static final int CHANGE_PICTURE = 1; 
	
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			removeMessages(CHANGE_PICTURE); //每次切换都移除之前的通知 
			// Removing queued messages first folds duplicate posts from setAdapter, onResume or
			// touch-up into one chain. With no adapter or an empty one, nothing is re-posted and
			// rotation stops until something posts again.
			if(getAdapter() != null){
				if(getAdapter().getCount() > 0){
					int currentItem = getCurrentItem();
					// Example: currentItem 3 moves to 4. At MAX_VALUE or below zero the index
					// restarts from 0, so the pager moves to 1.
					if(currentItem==Integer.MAX_VALUE || currentItem < 0){ //轮播到最后的最后一个了
						currentItem = 0;
					}
					int newCurrentItem = currentItem+1; //切换到下一张
					Log.i(TAG, "广告图片切换"+currentItem);
					setCurrentItem(newCurrentItem,true);
					sendEmptyMessageDelayed(CHANGE_PICTURE, INTERVAL);
				}
			}
		}
	};


	public AdvertViewPager(Context context) {
       super(context);
    }

    public AdvertViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	
    	switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			getParent().requestDisallowInterceptTouchEvent(true);
			handler.removeMessages(CHANGE_PICTURE);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Restarts the countdown, so the next automatic change comes a full interval after
			// release.
			handler.sendEmptyMessageDelayed(CHANGE_PICTURE, INTERVAL);
			
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);//通知父控件不拦截事件
			break;
		default:
			break;
		}
    	return super.dispatchTouchEvent(ev);
    }


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	  return super.onInterceptTouchEvent(ev);
	}

	
	@SuppressLint("NewApi")
	@Override
	public boolean onFilterTouchEventForSecurity(MotionEvent event) {
		System.out.println("onFilterTouchEventForSecurity");
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onFilterTouchEventForSecurity(event);
	}



	@Override
	public void setAdapter(PagerAdapter arg0) {
		// Removing first leaves a single pending message. Posting before super.setAdapter works
		// because the message fires INTERVAL ms later, after the adapter is set.
		handler.removeMessages(CHANGE_PICTURE); 
		handler.sendEmptyMessageDelayed(CHANGE_PICTURE, INTERVAL);
		super.setAdapter(arg0);
	}
	
	public void onResume(){
		if(getAdapter() != null){
			handler.sendEmptyMessageDelayed(CHANGE_PICTURE, INTERVAL);
		}
	}
	
	public void onStop(){
		handler.removeMessages(CHANGE_PICTURE);
	}
	
}
