/*
 * Lists the APK files found on external storage and lets the user delete the ones they check.
 * onCreateView runs setView, setValue and setAdapter in that order. setValue cancels any earlier
 * scan and starts a new background walk. The walk (searchFiles) posts each parsed APK entity to
 * the main-thread handler one message at a time. The handler appends the entity to appInfos, the
 * list the adapter also holds, and refreshes it. deleteIntallationPackage collects the checked
 * entities and asks for confirmation before removing their files and rows.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmetia.txtw.launcher.adapter.InstallationPackageAdapter;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.entity.ApplicationEntity;
import com.melsarel.library.view.dialog.MaterialDialog;
import com.melsarel.library.view.recycler.BaseLinearManager;
import com.melsarel.library.view.recycler.divider.LinearDivDecoration;

import java.io.File;
import java.util.ArrayList;

/**
 * 安装包管理
 */
public class InstallationPackageManagerFragment extends Fragment {
	
	/**
	 * Set in setValue before the scan starts, because searchFiles reads it on the worker to parse
	 * each archive.
	 */
	private PackageManager pm;

	/**
	 * Message code carrying one parsed entity from the worker to the handler.
	 */
	private static final int NEW_DATA = 0;// 信息
	private static final String APK_PACKAGE_NAME = "com.pelmetia.";// 包名
			
	/**
	 * The same list instance is passed to the adapter, so changes made here by the handler and the
	 * delete callback show up after a notify.
	 */
	private ArrayList<ApplicationEntity> appInfos;
	
	private LinearLayout llyProgress;
	private RecyclerView mListView;
	private InstallationPackageAdapter adapter;
	/**
	 * Kept so a later setValue can cancel a scan that is still running.
	 */
	private AsyncTask<Void, String, ArrayList<ApplicationEntity>> task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.application_manage, container,
				false);
		
		setView(rootView);
		setValue();
		setAdapter();
		return rootView;
	}
	
	private void setView(View rootView){
		mListView = (RecyclerView)rootView.findViewById(com.melsarel.child.R.id.listview);
		BaseLinearManager layoutManager = new BaseLinearManager(getActivity());  
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);  
		mListView.setLayoutManager(layoutManager);
		mListView.addItemDecoration(new LinearDivDecoration(getActivity()));
		llyProgress = (LinearLayout) rootView.findViewById(R.id.lly_progress);
	}
	
	private void setValue(){
		// cancel(true) interrupts the worker, and searchFiles checks the interrupt flag to stop
		// walking and posting.
		if (task != null) {
			task.cancel(true);
		}
		// Drops entities already queued by an earlier scan, so they cannot land in the fresh list
		// created next.
		handler.removeMessages(NEW_DATA);
		appInfos = new ArrayList<ApplicationEntity>();
		mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		pm = getActivity().getPackageManager();
		getInstallationPackageInfos();
	}
	
	private void setAdapter(){
		adapter = new InstallationPackageAdapter(getActivity(),appInfos);
		mListView.setAdapter(adapter);
	}

	private void getInstallationPackageInfos() {
		
		// Results travel through the handler rather than the return value, which is null. The post
		// step only hides the progress view and refreshes the list.
		task = AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

					@Override
					public Void call() {
						return null;
					}
				}, new AsyncTaskEmulate.BackgroundCall<ArrayList<ApplicationEntity>>() {

					@Override
					public ArrayList<ApplicationEntity> call(AsyncTaskEmulate.IProgressListener listener) {
						// 获取外部存储空间全路径
						ArrayList<String> externalStorageDirArr = FileUtil.getExternalStorageDirectory(getActivity());
						// A null root list means nothing is scanned. The post step still hides the
						// progress view.
						if (externalStorageDirArr != null) {
							for(String externalStorageDir : externalStorageDirArr){
								// 使用递归函数获取apk安装包全路径.
								searchFiles(new File(externalStorageDir));
							}
						}
						
						return null;
					}
				}, new AsyncTaskEmulate.PostCall<ArrayList<ApplicationEntity>>() {

					@Override
					public void handle(ArrayList<ApplicationEntity> result) {
						llyProgress.setVisibility(View.GONE);
						
						if(adapter != null){
							adapter.notifyDataSetChanged();
						}
					}
				}, null);
	}
	
	@SuppressLint("NewApi")
	private void searchFiles(File f) {
		Activity activity = getActivity();
		// Stops when the fragment has no activity any more or the scan was cancelled. Each
		// recursive level checks this again.
		if (activity == null || Thread.currentThread().isInterrupted()) {
			return ;
		}
		File[] files = f.listFiles();
		// listFiles gives null for an unreadable directory, which is then skipped.
		if (files != null) {
			for (File tempF : files) {
				if (tempF.isDirectory()) {	// 目录递归搜索
					searchFiles(tempF);
				} else {
					if (!tempF.exists()) {
						continue;
					}
					String path = tempF.getPath();
					// The suffix match is case-sensitive, so a name ending in ".APK" is not
					// listed.
					if (path.endsWith(".apk")) {
						PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
						// A null PackageInfo means the file could not be parsed as a package and
						// is skipped.
						if (info != null) {
							ApplicationEntity appInfo = ChildCommonUtil.getApplicationEntityFromApkFile(activity, path);
							// Checked again after the parsing work, so a scan cancelled meanwhile
							// posts nothing more.
							if (appInfo != null && !Thread.currentThread().isInterrupted()) {
								Message msg = Message.obtain();
								msg.what = NEW_DATA;
								msg.obj = appInfo;
								handler.sendMessage(msg);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Built with no looper argument, so it handles messages on the thread that created the
	 * fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			// Hidden on the first entity, so found rows show while the walk continues.
			llyProgress.setVisibility(View.GONE);
			
			if (msg.what == NEW_DATA) {
				ApplicationEntity appInfo = (ApplicationEntity) msg.obj;
				appInfos.add(appInfo);
				adapter.notifyDataSetChanged();
			}
		}
		
	};
	
	/**
	 * Example: with three listed entities of which two are checked, the dialog is shown for those
	 * two. With none checked, a toast asks the user to select first.
	 */
	public void deleteIntallationPackage() {
		
		ArrayList<ApplicationEntity> deleteApkFilePath = new ArrayList<ApplicationEntity>();
		
		for(ApplicationEntity appInfo : appInfos){
			if(appInfo.isChecked()){
				deleteApkFilePath.add(appInfo);
			}
		}
		
		if (deleteApkFilePath.size() > 0) {
			popupDeleteConfirmDialog(deleteApkFilePath);
		} else {
			ToastUtil.ToastLengthShort(getActivity(), getString(com.melsarel.child.R.string.str_please_selected_installation_package_then_delete));
		}
	}

	private void popupDeleteConfirmDialog(final ArrayList<ApplicationEntity> deleteApkFilePath) {
		
		new MaterialDialog.Builder(getActivity())
				.title(com.melsarel.message.R.string.str_kindly_reminder)
				.content(com.melsarel.child.R.string.str_whether_delete_selected_content)
				.positiveTxt(com.melsarel.message.R.string.str_submit)
				.negativeTxt(com.lanveno.study.R.string.str_cancel)
				.autoDismiss(true)
				.setOnBtnClickListener(new MaterialDialog.BtnClickCallback(){

					@Override
					public void onPositive(MaterialDialog dialog) {
						super.onPositive(dialog);
						// Removal uses the same instances collected from appInfos, so the matching
						// rows are the ones taken out.
						for (ApplicationEntity appInfo : deleteApkFilePath) {
							new File(appInfo.getFilePath()).delete();
							appInfos.remove(appInfo);
						}
						
						// One refresh after all files are handled rather than one per file.
						adapter.notifyDataSetChanged();
					}
			
					@Override
					public void onNegative(MaterialDialog dialog) {
						super.onNegative(dialog);
					}
				})
				.show();
	}
}
