/*
 * Fetches the latest holiday notice from HolidayNotifyFactory and shows it as a notification that
 * opens NotifyDetailActivity with the notice's title and content. An id of -1 means there is no
 * notice, and the method returns null. Otherwise the id is stored as the last one seen.
 * getHolidayNotifyInMainThread runs the same fetch off the caller's thread and discards the
 * result.
 */
package com.melsarel.child.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.activity.NotifyDetailActivity;
import com.melsarel.child.factory.HolidayNotifyFactory;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.NotificationManagerUtil;

import java.util.Map;

/**
 * 放假通知业务类
 * 
 *
 */
public class HolidayNotifyControl{
	

	public HolidayNotifyControl(){

	}
	public Map<String, Object> getHolidayNotify(Context ctx){
		Map<String, Object> map = new HolidayNotifyFactory().getHolidayNotifyEntities(ctx);
		int id = Integer.parseInt(map.get("id").toString());
		if (-1 == id){
			map = null; 
			
		} else {
			ChildConstantSharedPreference.setHolidayNotifyLastID(ctx, id);
			
			//  Title 与 TickerText 相同
			String tickerText = map.get("title").toString();
			
			String strNotifyTitle = map.get("title").toString();
			String content = map.get("content").toString();
			
			Intent intent = new Intent(ctx, NotifyDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(NotifyDetailActivity.title, strNotifyTitle);
			bundle.putString(NotifyDetailActivity.content, content);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtras(bundle);
			// Gives each intent a distinct action, so intents for different notices don't compare
			// equal under Intent.filterEquals, which includes the action.
			intent.setAction(String.valueOf(System.currentTimeMillis()));
			String t1= content.substring(0,content.indexOf("<title>"));
			// Takes the text between "<title>" and "</title>"; 7 is the length of "<title>". For
			// "ab<title>Hi</title>", t1 is "ab", so t2 starts at 2 + 7 = 9 and is "Hi", which
			// becomes the notification text.
			String t2= content.substring(t1.length()+7,content.indexOf("</title>"));
			NotificationManagerUtil.showNotification(ctx, intent, id, R.drawable.tip_logo_small48_child, tickerText, tickerText, t2);
		}
		
		return map;
	}
	
	public void getHolidayNotifyInMainThread(final Context ctx){
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>(){
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>(){
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return getHolidayNotify(ctx);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>(){
			@Override
			public void handle(Map<String, Object> t) {
			}
		}, null);
	}
}
