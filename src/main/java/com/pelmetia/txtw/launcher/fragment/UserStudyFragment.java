/*
 * Builds the study menu screen as a vertical RecyclerView whose rows come from
 * LsswNoLauncherManageControl and are drawn by MenuAdapter, with this fragment handling row
 * clicks. onCreateView runs setView, setValue, setListener and init in that order, because
 * setValue creates the adapter that setListener attaches to and that init's first refreshMenu
 * fills. refreshMenu either reloads the whole list or redraws one row found by its title, and it
 * does nothing until OEM detail loading is marked complete. A click is matched by title against
 * string resources, logged as an analytics event by index, then opens the chosen study feature,
 * unless the fare has expired.
 */
package com.pelmetia.txtw.launcher.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetia.txtw.launcher.adapter.MenuAdapter;
import com.pelmetia.txtw.launcher.control.LsswNoLauncherManageControl;
import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.lanveno.lwgj.child.R;
import com.lanveno.study.activity.SynchronizationTeachFirstIn;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.UMengUtil;
import com.melsarel.child.control.StartAzxAppControl;
import com.melsarel.child.control.TouchReadingControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.learn.resources.lib.WinExamActivity;
import com.melsarel.library.BaseCompatFragment;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.view.recycler.BaseLinearManager;
import com.melsarel.library.view.recycler.BaseViewHolder;
import com.melsarel.library.view.recycler.divider.LinearDivDecoration;

import java.util.ArrayList;

/**
 * Fragment中“学习”页面
 * 
 */
public class UserStudyFragment extends BaseCompatFragment implements BaseViewHolder.OnItemClick{
    
    private RecyclerView mRvList;
    
    private LsswNoLauncherManageControl mCtrl;
    
    private StartAzxAppControl mAzxCtrl;
    
    private MenuAdapter mMenuAdapter;
    
    /**
     * Rows shown by the adapter; onItemClick reads titles from it by position, so it must match
     * what the adapter shows, and refreshMenu replaces it with the same list it passes to
     * updateList.
     */
    private ArrayList<ShowControlEntity> mDatas;
    
    /**
     * Analytics event names loaded from a string array; clickEvent indexes 0 to 5 into it, so the
     * array needs at least six entries or a click throws ArrayIndexOutOfBoundsException.
     */
    private String[] mUmengEvent;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_study, container, false);
        setView(rootView);
        setValue();
        setListener();
        init();
        return rootView;
    }
    
    @Override
    protected void setView(View view) {
        mRvList = (RecyclerView) view.findViewById(com.melsarel.child.R.id.list);
        super.setView(view);
    }
    
    private void setValue() {
        mUmengEvent = getResources().getStringArray(com.melsarel.child.R.array.umeng_even_child_act_study);
        BaseLinearManager lineMgr = new BaseLinearManager(mContext);
        mRvList.setLayoutManager(lineMgr);
        // Tells RecyclerView that changes to the adapter's content do not change the list view's
        // own size.
        mRvList.setHasFixedSize(true);
        mCtrl = new LsswNoLauncherManageControl();
        mAzxCtrl = new StartAzxAppControl();
        mDatas = new ArrayList<>();
        // The adapter starts with an empty list, so no rows appear until refreshMenu loads them.
        mMenuAdapter = new MenuAdapter(mContext, mDatas);
        mRvList.setAdapter(mMenuAdapter);
        mRvList.addItemDecoration(new LinearDivDecoration(mContext, 
                LinearLayoutManager.VERTICAL, 
                -1, 10));
    }
    
    private void setListener() {
        mMenuAdapter.setItemClick(this);
    }

    private void init() {
        // Notifies the host through its callback, if one is registered, before the first menu
        // load.
        if(mOnActionCallback != null) {
            mOnActionCallback.onAction(2, true);
        }
        refreshMenu(null);
    }
    
    public void refreshMenu(String title) {
        // Until OEM detail loading is complete the call is ignored, so on the first call the list
        // stays empty.
        if(!OemConstantSharedPreference.getLoadOemDetailComplete(mContext)) {
            return;
        }
        // A null or empty title reloads every row from the control; any other title redraws only
        // the row the adapter resolves for it.
        if(TextUtils.isEmpty(title)) {
            mDatas = mCtrl.getEduShowEntity(mContext);
            mMenuAdapter.updateList(mDatas);
        } else {
            int position = this.mMenuAdapter.getPositionByTitle(title);
            mMenuAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The title is looked up before the fare check, so the position must be valid even when
        // the account has expired.
        String title = this.mDatas.get(position).getTitle();
        // 如果资费过期
        if (FareCheckControl.isFareExpireDate(mContext)) {
            new ChildCommonUtil().showFareRemindDialog(mContext);
            return;
        }
        // Each branch logs the index matching its slot in mUmengEvent (win exam 0 up to teacher
        // forum 5); a title that matches none of the six strings does nothing.
        if (getString(com.melsarel.child.R.string.str_win_exam).equals(title)){
            clickEvent(0);
            // 网赢考试
            StartActivityUtil.startActivity(mContext, WinExamActivity.class);
        } else if (getString(com.melsarel.child.R.string.str_sync_teach).equals(title)){
            clickEvent(1);
            // 同步课堂
            StartActivityUtil.startActivity(mContext, SynchronizationTeachFirstIn.class);
        } else if (getString(R.string.str_touch_reading).equals(title)){
            clickEvent(2);
            // 触摸阅读
            TouchReadingControl.startOrDownload(mContext);
        } else if (getString(R.string.str_classical_appreciation).equals(title)){
            clickEvent(3);
            // 经典欣赏
            mAzxCtrl.startClassicalAppreciation(mContext);
        } else if (getString(R.string.str_chinese_classics).equals(title)){
            clickEvent(4);
            // 国学经典
            mAzxCtrl.startChineseClassics(mContext);
        } else if (getString(R.string.str_teacher_forum).equals(title)) {
            clickEvent(5);
            // 教师论坛 
            mAzxCtrl.startTeacherForum(mContext);
        }
    }
    
    /**
     * Sends the event name at the given index to UMeng.
     */
    private void clickEvent(int index) {
        UMengUtil.onEvent(mContext, mUmengEvent[index]);
    }
}
