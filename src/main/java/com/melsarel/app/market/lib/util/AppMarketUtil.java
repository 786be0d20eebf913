/*
 * Static helpers for building a download request from an app entity, making relative links
 * absolute against a server address, showing or hiding the soft keyboard, formatting install
 * counts in 万 units, rotating bitmaps, and unwrapping a ListView's adapter from its header
 * wrapper.
 */
package com.melsarel.app.market.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.library.util.LibSystemInfo;

import java.text.DecimalFormat;

public class AppMarketUtil {

    /**
     * Copies package name, APK URL, title and size into a new entity and sets its flags to 0, 0
     * and 1.
     */
    public static DownloadEntity getDownloadEntity(AppMarketApplicationEntity appInfo) {
        DownloadEntity downloadEntity = new DownloadEntity();
        downloadEntity.setPackageName(appInfo.getPackageName());
        downloadEntity.setUrl(appInfo.getApkUrl());
        downloadEntity.setDisplayName(appInfo.getTitle());
        downloadEntity.setDisplaySize(appInfo.getSize());
        downloadEntity.setIsMemory(0);
        downloadEntity.setTaskType(0);
        downloadEntity.setAutoChooseFilePath(1);
        return downloadEntity;
    }
    
    /** 
     * 非http开头的地址前补上服务器地址 
     */  
    public static String analyLink(Context context, String link) {  
        // The server address read here is the prefix for links that do not start with "http".
        String headStr = LibSystemInfo.getIcServiceAddress(context, "");
        // An empty link or one under five characters is appended to the address with no slash
        // handling.
        if(StringUtil.isEmpty(link) || link.length() < 5) {
            return link = headStr + link;  
        } 
        // Any link whose first four characters are "http" in any case, including "https", is
        // returned unchanged.
        if(!link.substring(0, 4).equalsIgnoreCase("http")) {
            // A slash is added only when neither side has one. For example, a head without "/" and
            // "img/a.png" are joined as head + "/img/a.png". If both sides have a slash, both are
            // kept.
            if(!headStr.endsWith("/")&&!link.startsWith("/")){
            	headStr+="/";
            }
            link = headStr + link; 
        }
        return link;  
    } 
    
    public static void toggleInput(Context context) {
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The activity must have a focused view, because getCurrentFocus() is called on directly.
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
	/**
	 * Counts above 99999 use whole 万 by integer division: 123456 gives "12万". Counts from 10000 to
	 * 99999 keep one decimal after truncating to thousands: 12345 gives 12 × 0.1, shown as "1.2万".
	 * Smaller counts are shown as they are.
	 */
	public static String transCount(int count,String suffix){
		String format;
		if(count > 99999){
			format = count/10000 +"万"+suffix;
		}else if(count > 9999){
			DecimalFormat decimalFormat= new DecimalFormat("#.0");
			format = decimalFormat.format(count /1000* 0.1)+"万"+suffix;
		}else{
			format = count+suffix;
		}
		return format;
	}
	
	/**
	 * Returns a new bitmap rotated by the given number of degrees about the origin, using
	 * filtering. The input bitmap is not changed.
	 */
	public static Bitmap rotateImage(Bitmap img,float degree) {  
		 Matrix matrix = new Matrix();  
	     matrix.postRotate(degree);  
	     int width = img.getWidth();  
	     int height = img .getHeight();  
	     img = Bitmap.createBitmap(img , 0, 0, width, height, matrix, true);  
	     return img ;  
	}
	
    /**
     * If the list has headers or footers, its adapter is a HeaderViewListAdapter, so the wrapped
     * data adapter is returned. Returns null when no adapter is set.
     */
    public static ListAdapter getDataAdapter(ListView listview) {
        if (listview.getAdapter() == null) {
            return null;
        }
        if (listview.getAdapter() instanceof HeaderViewListAdapter) {
            return ((HeaderViewListAdapter) listview.getAdapter()).getWrappedAdapter();
        }
        return listview.getAdapter();
    }
}
