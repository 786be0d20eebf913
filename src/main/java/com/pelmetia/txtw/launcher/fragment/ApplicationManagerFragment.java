/*
 * Lists the third-party apps installed on the device in a vertical RecyclerView. onCreateView
 * finds the views and sets up the layout manager and the PackageManager. Each onResume reloads the
 * apps with AsyncTaskEmulate. The background step turns each ResolveInfo into an
 * ApplicationEntity, and the post step hides the progress view and creates or refreshes the
 * adapter. setValue must run before a load because resolveInfo2ApplicationEntity reads pm.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmetia.txtw.launcher.adapter.ApplicationAdapter;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.entity.ApplicationEntity;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.view.recycler.BaseLinearManager;
import com.melsarel.library.view.recycler.divider.LinearDivDecoration;

import java.util.ArrayList;
import java.util.List;

public class ApplicationManagerFragment extends Fragment {
	
	
	private LinearLayout llyProgress;
	private RecyclerView mListView;
	
	private PackageManager pm;
	private ArrayList<ApplicationEntity> appInfos;//本机安装的应用
	
	private ApplicationAdapter mAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.application_manage, container, false);
		setView(rootView);
        setValue();
		return rootView;
	}
	
    private void setView(View rootView){
    	llyProgress = (LinearLayout) rootView.findViewById(R.id.lly_progress);
        mListView = (RecyclerView)rootView.findViewById(com.melsarel.child.R.id.listview);
    }
    
    private void setValue(){
        pm = getActivity().getPackageManager();
        BaseLinearManager layoutManager = new BaseLinearManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.addItemDecoration(new LinearDivDecoration(getActivity()));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up apps installed or removed while the screen was away.
        getThirdPartyApplicationInfos();
    }
    
    private void getThirdPartyApplicationInfos(){
        // A fresh list per load is filled on the background thread and handed to the post step.
        final ArrayList<ApplicationEntity> loaded = new ArrayList<ApplicationEntity>();
        // The application context is captured before the task starts, so the background step never
        // calls getActivity.
        final Context appContext = getActivity().getApplicationContext();
    	AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<ArrayList<ApplicationEntity>>() {
            @Override
            public ArrayList<ApplicationEntity> call(AsyncTaskEmulate.IProgressListener background) {
            	List<ResolveInfo> infos = ApplicationManageUtil.getThirdPartyApplicationInfo(appContext, false);
        		for (ResolveInfo resolveInfo : infos) {
                    // Entries whose package is com.lanveno.lwgj.child are skipped.
                    if(!"com.lanveno.lwgj.child".equals(resolveInfo.activityInfo.packageName)){
                    	ApplicationEntity appInfo = resolveInfo2ApplicationEntity(resolveInfo);
            			loaded.add(appInfo);
                    }
    			}
        		return loaded;
            }
        }, new AsyncTaskEmulate.PostCall<ArrayList<ApplicationEntity>>() {
            @Override
            public void handle(ArrayList<ApplicationEntity> map) {
            	// The post step hides the progress view and stores the result before binding it.
            	llyProgress.setVisibility(View.GONE);
            	appInfos = map;
        		setAdapter();
            }
        },null);
    	
    }
    
    private void setAdapter(){
    	// The post step can run after the fragment is detached; a null activity skips binding. The
    	// first load creates the adapter, and later loads swap its data and notify.
    	if(getActivity() != null){
	    	if (mAdapter == null) {
	    		mAdapter = new ApplicationAdapter(getActivity(),appInfos);
	    		mListView.setAdapter(mAdapter);
			} else {
	    		mAdapter.setApplicationEntitys(appInfos);
	    		mAdapter.notifyDataSetChanged();
			}
    	}
    }
    
    private ApplicationEntity resolveInfo2ApplicationEntity(ResolveInfo resolveInfo){
    	ApplicationEntity appInfo = new ApplicationEntity(new ApplicationInfo());
		// Icon and label are loaded through the PackageManager stored by setValue.
		appInfo.getApplicationInfo().icon = resolveInfo.activityInfo.loadIcon(pm);
		appInfo.getApplicationInfo().title = resolveInfo.activityInfo.loadLabel(pm).toString();
		appInfo.getApplicationInfo().iconPackage = resolveInfo.activityInfo.packageName;
		return appInfo;
    }

}
