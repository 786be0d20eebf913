/*
 * Abstract base for download list screens. It owns the page list, its PageEntity of DownloadEntity
 * items and the delete-mode controls, while subclasses supply setValue, dataChanged and item
 * handling. A long press enters delete mode, the checkbox marks or unmarks every entry, the delete
 * button asks DownloadControl for the checked tasks and a confirmation, and onKeyDown leaves
 * delete mode on Back. checkedCount mirrors the number of marks and is shown on the delete button.
 * A receiver registered in onCreate forwards download-complete broadcasts to dataChanged, and
 * onDestroy unregisters it.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmetia.txtw.launcher.adapter.DownloadManagerAdapter;
import com.pelmetia.txtw.launcher.control.DownloadControl;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.interfaces.DownloadDataChangeListener;
import com.melsarel.library.entity.PageEntity;
import com.melsarel.library.view.PageListView;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadManagerFragment extends Fragment {

	private BroadcastReceiver receiver;
	
	/**
	 * This class never assigns adapter, yet the listeners and onLoadComplete dereference it, so a
	 * subclass must set it.
	 */
	public DownloadManagerAdapter adapter;
	public PageListView mListView;
	public PageEntity<DownloadEntity> mPageEntity = new PageEntity<DownloadEntity>();
	public LinearLayout emptyView;
	public RelativeLayout rlyDelete;
	public CheckBox mCheckBox;
	public Button btnDelete;
	/**
	 * Raised and lowered by toggleMark, set to the entry total by select-all, reset to 0 by Back,
	 * and reduced by deleteDownloadTaskComplete.
	 */
	public int checkedCount;//要删除的条数

	public final static int DOWNLOAD_COMPLETE_TYPE = 0;
	public final static int DOWNLOADING_TYPE = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.downloading_fragment, container, false);
		setView(rootView);
		setListener();
		setValue();
		return rootView;
	}

	private void setView(View rootView){
		mListView = (PageListView)rootView.findViewById(com.melsarel.child.R.id.listview);
		btnDelete = (Button)rootView.findViewById(com.melsarel.child.R.id.btn_delete);
		mCheckBox = (CheckBox)rootView.findViewById(com.melsarel.child.R.id.checkbox);
		rlyDelete = (RelativeLayout)rootView.findViewById(com.melsarel.child.R.id.rly_delete);
		emptyView = (LinearLayout)rootView.findViewById(com.melsarel.child.R.id.lly_no_info);
	}

	//设置监听器
	private void setListener(){
		//listview长按监听
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {
				// The first long press switches on delete mode and shows the delete bar; the press
				// is then handled like a tap on that item.
				if(!adapter.getIsDel()){
					adapter.setIsDel(true);
					rlyDelete.setVisibility(View.VISIBLE);
				}
				handleItemOnClickListener(parent, view, position);
				return true;
			}
		});

		//listview点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				handleItemOnClickListener(parent, view, position);
			}
		});

		//其他监听
		WidgetOnClickListener listener = new WidgetOnClickListener();
		btnDelete.setOnClickListener(listener);
		mCheckBox.setOnClickListener(listener);
	}	

	public void onLoadComplete(List<DownloadEntity>  list){
		// Replaces the page data and sets the total to the list size. With 3 entries and an
		// adapter count of 3, 3 <= 3 marks the list as complete and hides the footer.
		mPageEntity.clearDatas();
		mPageEntity.addAllEntitys(list);
		mPageEntity.setCount((list.size()));
		adapter.notifyDataSetChanged();
		//数据已全部加载，隐藏查看更多
		if(mPageEntity.getCount() <= adapter.getCount()){
			mListView.setIsNoMore(true);
			mListView.hideFotterMoreView();	
		}
		mListView.setEmptyView(emptyView);
	}

	/**
	 * Not a Fragment callback, so the host must forward key events. Returns true only when Back
	 * leaves delete mode; while DownloadControl.isDeleteing is set, delete mode stays on and false
	 * is returned.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (adapter != null && adapter.getIsDel()) {
				if(!DownloadControl.isDeleteing){
					adapter.setIsDel(false);
					// Clears the mark on every entry so the next delete mode starts with none
					// selected.
					new DownloadControl().deleteDownloadEntitysCheckedMark(mPageEntity.getEntitys());
					rlyDelete.setVisibility(View.GONE);
					checkedCount = 0;
					btnDelete.setText(getString(com.melsarel.child.R.string.str_delete_with_count, String.valueOf(checkedCount)));
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		if(adapter != null){
			adapter.unregisterBroadCastReceiver();
		}
		Activity activity = getActivity();
		// The receiver may be null because onCreate registers it only when an activity is
		// attached.
		if(receiver != null && activity != null){
			activity.unregisterReceiver(receiver);
			receiver = null;	
		}

		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Activity activity = getActivity();
		if(activity != null){
			super.onCreate(savedInstanceState);
			receiver = new DownloadCompleteBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			// Registers on the activity for the download-complete action; each broadcast reaches
			// dataChanged through the receiver below.
			filter.addAction("com.pelmetia.txtw_lib.ACTION_DOWNLOAD_COMPLETE");
			activity.registerReceiver(receiver, filter);	
		}
	}

	private class DownloadCompleteBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// getSerializableExtra returns null when "DATA" is absent, so dataChanged can receive
			// null.
			DownloadEntity downloadEntity = (DownloadEntity) intent.getSerializableExtra("DATA");
			dataChanged(downloadEntity);
		}
	}


	/** 点击事件监听器 */
	private class WidgetOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			//删除按钮
			if (v == btnDelete) {
				Activity activity = getActivity();
					if(activity != null){
						DownloadControl control = new DownloadControl();
						ArrayList<DownloadEntity> deleteTaskList = control.getCheckedDownloadTask(mPageEntity.getEntitys());
						// The confirmation dialog appears only when at least one entry is checked.
						if(!deleteTaskList.isEmpty()){
							new DownloadControl().showDeleteConfirmDialog(DownloadManagerFragment.this,deleteTaskList,adapter);
						}
					}
			}

			//全选按钮
			else if(v == mCheckBox){
				if(mCheckBox.isChecked()){
					new DownloadControl().addDownloadEntitysCheckedMark(mPageEntity.getEntitys());
					// Select-all sets the count to the entry total so the button shows every
					// entry.
					DownloadManagerFragment.this.checkedCount = mPageEntity.getEntitys().size();
					btnDelete.setText(getString(com.melsarel.child.R.string.str_delete_with_count, String.valueOf(checkedCount)));
				}else{
					new DownloadControl().deleteDownloadEntitysCheckedMark(mPageEntity.getEntitys());
					checkedCount = 0;
					btnDelete.setText(getString(com.melsarel.child.R.string.str_delete_with_count, String.valueOf(checkedCount)));
				}
				adapter.notifyDataSetChanged();
			}
		}

	}

	//抽象方法
	public abstract void setValue();
	public abstract void dataChanged(DownloadEntity entity);
	public abstract void handleItemOnClickListener(AdapterView<?> parent, View view, int position);

	/**
	 * In delete mode a tap marks or unmarks the entry and shows the new count.
	 */
	protected void toggleMark(int position) {
		// No-op outside delete mode or for an index outside the entries. Example: with 3 entries
		// and 2 marked, tapping the third raises the count to 3, which equals the size and checks
		// the select-all box.
		if (adapter == null || !adapter.getIsDel()
				|| position < 0 || position >= mPageEntity.getEntitys().size()) {
			return;
		}
		DownloadEntity entity = mPageEntity.getEntitys().get(position);
		entity.setChecked(!entity.isChecked());
		checkedCount += entity.isChecked() ? 1 : -1;
		mCheckBox.setChecked(checkedCount == mPageEntity.getEntitys().size());
		btnDelete.setText(getString(com.melsarel.child.R.string.str_delete_with_count, String.valueOf(checkedCount)));
		adapter.notifyDataSetChanged();
	}

	//删除后的显示操作
	public void deleteDownloadTaskComplete(int count) {

		// When nothing is left, the delete bar is hidden and the data-change listener is told
		// false. The deleted number is then subtracted from the count.
		if(adapter.getCount() == 0){
			rlyDelete.setVisibility(View.GONE);
			DownloadDataChangeListener.downloadManageDataChanged(false);
		}
		checkedCount -= count;
		btnDelete.setText(getString(com.melsarel.child.R.string.str_delete_with_count, String.valueOf(checkedCount)));
	}

	public void confirmDeleteDownloadTask(List<DownloadEntity> deleteTaskList){
		// Deletion is delegated to DownloadControl with this fragment and the adapter, so the
		// control can call deleteDownloadTaskComplete when done.
		new DownloadControl().deleteCheckedDownloadTask(this, deleteTaskList,adapter);
	}
}
