/*
 * Builds a small popup menu: a ListView of titled action items shown inside a PopupWindow. Callers
 * fill the item list first, either with addItem or with initAttachAction, which turns menu strings
 * into open, download or cancel actions for a message attachment. Then they call
 * InflatePopupWindow, which measures the list and creates the window, and only then show or
 * dismiss. The popup height is fixed from the items present at inflate time, and show and dismiss
 * need a window created by an earlier InflatePopupWindow call.
 */
package com.melsarel.message.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ListViewUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadFileState;
import com.melsarel.base.utils.download.interfaces.CompleteListener;
import com.melsarel.message.R;
import com.melsarel.message.entity.AttachEntity;
import com.melsarel.message.util.DownloadUtil;
import com.melsarel.message.util.MessageCommonUtils;
import com.melsarel.message.util.MessageSystemInfo;

import java.util.ArrayList;
import java.util.List;

public class PopListView {
	
	Context mContext; 
	/**
	 * Rows of the popup list, read directly by the adapter; removeItems clears it so the same
	 * instance can be refilled before the next inflate.
	 */
	List<ActionItem> itemList = new ArrayList<ActionItem>();
	LayoutInflater mInflater;
	PopupWindow window;
	BaseAdapter mAdapter;
	boolean isShowing;
	
	public PopListView(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public PopupWindow getWindow(){
		return window;
	}

	public void InflatePopupWindow(boolean isDiag){
		ListView listView = new ListView(mContext);
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.setCacheColorHint(0);
		listView.setAlwaysDrawnWithCacheEnabled(true);
		PopListAdapter mAdapter = new PopListAdapter();
		listView.setAdapter(mAdapter);
		if(isDiag){
			listView.setBackgroundResource(R.drawable.dialog_background);
		}else{
			listView.setBackgroundResource(R.drawable.back_popup_more);
		}
		// Only the second element of the returned array is used, as the popup height; the
		// non-dialog background gets 5 extra pixels below.
		int[] wh = ListViewUtil.setListViewHeight(listView);
		if(!isDiag){//非Dialog模式加上5像素
			wh[1] = wh[1]+5;
		}
		// A popup already on screen is dismissed before its reference is replaced, so it cannot
		// stay visible with no way left to close it.
		if(window != null && window.isShowing()){
			window.dismiss();
			window = null;
		}
		// The width is three eighths of the screen width, with integer division done first: a
		// 1080-pixel screen gives 1080/8=135, times 3 = 405.
		window = new PopupWindow(listView, (ScreenUtil.getScreenWidth(mContext)/8*3), wh[1]);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// With a background drawable set, the focusable, outside-touchable window closes when the
		// user touches outside it.
		window.setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void addItem(ActionItem action){
		itemList.add(action);
	}
	
	public void removeItems(){
		itemList.clear();
	}
	
	public void show(View parent, int gravity, int xOffset, int yOffset){
		window.showAtLocation(parent, gravity, xOffset, yOffset);
	}
	
	public void dismiss(){
		window.dismiss();
	}
	
	public boolean isShowing(){
		return isShowing;
	}
	
	class PopListAdapter extends BaseAdapter{

		public PopListAdapter() {}

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, so the title, click listener and tag are set again on
			// every call to avoid keeping a previous row's action.
			ActionItem item = itemList.get(position);
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.score_popup_list_item, null);
			}
			TextView tv = (TextView)convertView.findViewById(R.id.tv_choose_text);
			tv.setText(item.getTitle());
			convertView.setOnClickListener(item.getListener());
			convertView.setTag(item.getTitle());
			return convertView;
		}
		
	}
	
	/**
	 * 初始化弹出框数据
	 * @param context	       Context
	 * @param fileMode      	 附件模式，（0=短信模式，1=微聊模式）
	 * @param adapter   		 Adapter，用于在下载完成之后刷新页面
	 * @param item  		 ListItem的布局
	 * @param popupView   PopListView，用于消失
	 * @param info  			 AttachEntity，点击的附件信息
	 * @param strs  			 String[]，弹出的菜单行
	 */
	public void initAttachAction(final Context context,final int fileMode,BaseAdapter adapter, final View item,final PopListView popupView,final AttachEntity info,String[] strs){
		
		// Final copies let the anonymous listeners below capture these values.
		final View mItemView = item;
		final AttachEntity mInfo = info;
		final PopListView popupViewFinal = popupView;
		final Context mContext = context;
		final int mode = fileMode;
		mAdapter = adapter;
		String[] downedSoundArray = mContext.getResources().getStringArray(R.array.strsForWorkDetailDownloadedSound);
		String[] downedArray = context.getResources().getStringArray(R.array.strsForWorkDetailDownloaded);
		String[] downArray = context.getResources().getStringArray(R.array.strsForWorkDetailDownload);
		
		for(int i = 0 ; i < strs.length ; i++ ){
			ActionItem mItem = new ActionItem();
			mItem.setTitle(strs[i]);
			// Actions are chosen by exact string equality with the first entry of the resource
			// arrays. A title that matches none of them is still added, but with no click
			// listener.
			if(strs[i].equals(downedArray[0])||strs[i].equals(downedSoundArray[0])){
				mItem.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 打开文件
						popupViewFinal.dismiss();
						// 文件名或URL为空时提示附件错误
						if(!StringUtil.isEmpty(mInfo.attachName)&&!StringUtil.isEmpty(mInfo.attachUrl)){
							// 文件存储路径
							String openPath = MessageSystemInfo.SDPathMsg + mInfo.attachName;
							// 短信模式存储路径处理
							if (mode == 0) {
								// 根据存储位置的不同，区别存储路径
								if (Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED)) {
									// Modes 0 and 1 pick the external path when storage is mounted
									// and the app files directory otherwise. Any other mode keeps
									// the SDPathMsg plus attachName default.
									openPath = MessageSystemInfo.SDPathMsg + MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
								} else {
									openPath = mContext.getFilesDir() + "/" + MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
								}
							}
							
							// 微聊存储路径处理
							if (mode == 1) {
								// 根据存储位置的不同，区别存储路径
								if (Environment.getExternalStorageState()
										.equals(Environment.MEDIA_MOUNTED)) {
									openPath = MessageSystemInfo.SDPathMsg + MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
								} else {
									openPath = mContext.getFilesDir() + "/" + MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName);
								}
							}
							Intent intent = OpenFilesUtil.openFile(mContext, openPath);
							// startActivity throws when no app can handle the intent, and that
							// case only shows a toast. doPreviewAction still runs afterwards.
							try{
								mContext.startActivity(intent);
							}catch(Exception e){
								ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_unknow_file));
							}
							MessageCommonUtils.doPreviewAction(mContext,openPath,mInfo.attachName);
						}else{
							ToastUtil.ToastLengthLong(mContext, mContext.getString(R.string.str_attach_wrong));
						}
					}
				});
			}else if(strs[i].equals(downArray[0])){
				mItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 下载文件
						popupViewFinal.dismiss();
						// 文件名或URL为空时提示附件错误
						if(!StringUtil.isEmpty(mInfo.attachName)&&!StringUtil.isEmpty(mInfo.attachUrl)){
							String url = mInfo.attachUrl;
							// The first character of the stored URL is dropped before joining it
							// to the service address. For example, "/a/b.doc" becomes address +
							// "/a/b.doc". The empty check above keeps substring(1) from throwing.
							url = MessageSystemInfo.getIcServiceAddress(context) + "/" + url.substring(1);
							
							// The status label inside the clicked list row is shown with the
							// downloading text until the completion callback hides it again.
							final TextView tv = (TextView) mItemView.findViewById(R.id.tv_download_state);
							tv.setVisibility(View.VISIBLE);
							// Both supported modes save to the same directory. For any other mode
							// savePath stays null.
							String savePath = null;
							// 微聊
							if (mode == 1) {
								savePath = MessageSystemInfo.SDPathMsg;
							}
							// 短信
							if (mode == 0) {
								savePath = MessageSystemInfo.SDPathMsg;
							}
							tv.setText(R.string.str_work_attachment_downloading);							
							DownloadUtil.startDownloadAttachFile(mContext, url, savePath, MessageCommonUtils.getSaveName(mInfo.attachUrl, mInfo.attachName), new CompleteListener(){
								@Override
								public void onPostExecute(DownloadFileState state) {
									tv.setVisibility(View.GONE);
									// This refreshes the adapter in the field, so if
									// initAttachAction is called again before the download ends,
									// the most recently passed adapter is the one refreshed.
									mAdapter.notifyDataSetChanged();
									// A toast appears only when the result state is not 1 and a
									// message is present.
									if(!StringUtil.isEmpty(state.message)&&state.state != 1){
										ToastUtil.ToastLengthShort(mContext, state.message);
									}
								}
							});
						}else{
							ToastUtil.ToastLengthLong(mContext, mContext.getString(R.string.str_attach_wrong));
						}
					}
				});
				
			}else if(strs[i].equals(downArray[1])){
				mItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 取消
						popupViewFinal.dismiss();
					}
				});
			}
			// Items go to the passed popupView, which can be a different instance from this one.
			popupView.addItem(mItem);
		}
	}
}
