/*
 * Loads the downloading or finished tasks for a DownloadManagerFragment on a background call,
 * marks and collects checked entries, confirms deletion, and deletes tasks one per Handler
 * message. The static isDeleteing flag shares state between these paths: a load started during a
 * deletion waits until the deletion run clears the flag. The confirm dialog hands its list to the
 * fragment rather than deleting it here.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelmetia.txtw.launcher.adapter.DownloadManagerAdapter;
import com.pelmetia.txtw.launcher.fragment.DownloadManagerFragment;
import com.pelmetia.txtw.launcher.view.DownloadManagerActivity;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.library.util.DialogConfirm;
import com.melsarel.library.util.LibCommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载 download control
 */
public class DownloadControl {

    /**
     * Static and volatile, so the background load thread sees writes made by the deleting
     * Handler's thread. It is set when a deletion starts and cleared once the list is empty.
     */
    public static volatile boolean isDeleteing;

    /**
     * Holds the last dialog shown. Its click listener dismisses whatever is stored at click time.
     */
    private DialogConfirm dialogConfirm;

    /**
     * 获取下载完成/下载中的任务
     *
     * @param fragment 下载管理界面
     * @param type 1 下载中，其他为下载完成
     */
    public void getDownloadTaskListByType(final DownloadManagerFragment fragment, final int type) {
        final FragmentActivity activity = fragment.getActivity();

        // When the fragment has no activity, nothing runs and onLoadComplete is never called.
        if(activity != null){
        //-- 获取下载任务管理器  --//
        final DownloadTaskManager manager = DownloadTaskManager.getInstance(activity.getApplicationContext());
        AsyncTaskEmulate.startAsyncTask(
                new AsyncTaskEmulate.PrepareCall<Void>() {
                    @Override
                    public Void call() {
                        return null;
                    }
                },
                new AsyncTaskEmulate.BackgroundCall<List<DownloadEntity>>() {
                    @Override
                    public List<DownloadEntity> call(AsyncTaskEmulate.IProgressListener iProgressListener) {

                        // 避免删除和查询同时进行 (可能查出不存在的数据)
                        while(isDeleteing){
                            try {
                                Thread.sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        List<DownloadEntity> list ;

                        // Type 1 selects downloading tasks; any other value selects finished ones.
                        if(type == 1)
                        {
                            list = manager.getDownloadingTaskList(activity);
                        }
                        else {
                            list = manager.getDownloadedTaskList(activity);
                            // 文件已不存在的任务直接删除
                            List<DownloadEntity> show = new ArrayList<>();
                            for (DownloadEntity downloadEntity : list) {
                                // A finished task whose saved file is gone is deleted from the
                                // manager during loading and left out of the result.
                                File file = new File(downloadEntity.getSaveDirPath(), downloadEntity.getSaveFileName());

                                if (!file.exists()) {
                                    manager.deleteDownloadFileTask(activity, downloadEntity);
                                } else {
                                    show.add(downloadEntity);
                                }
                            }
                            list = show;
                        }

                        return  list;
                    }
                },
                new AsyncTaskEmulate.PostCall<List<DownloadEntity>>() {
                    @Override
                    public void handle(List<DownloadEntity> downloadEntities) {
                        // The filtered list goes to the fragment; an empty list is passed on as
                        // is.
                        fragment.onLoadComplete(downloadEntities);
                    }
                },
                null);
        }
    }

    /**
     * 清空选中状态
     */
    public void deleteDownloadEntitysCheckedMark(List<DownloadEntity> list){
        for (DownloadEntity downloadEntity : list) {
            downloadEntity.setChecked(false);
        }
    }

    /**
     * 设置选中状态
     */
    public void addDownloadEntitysCheckedMark(List<DownloadEntity> list){
        for (DownloadEntity downloadEntity : list) {
            downloadEntity.setChecked(true);
        }
    }

    /**
     * 获取选中的任务
     */
    public ArrayList<DownloadEntity> getCheckedDownloadTask(List<DownloadEntity> list){
        // Returns a new list in input order, left empty when nothing is checked. The input list is
        // not changed.
        ArrayList<DownloadEntity> tempList = new ArrayList<>();
        for (DownloadEntity downloadEntity : list) {
            if (downloadEntity.isChecked()) {
                tempList.add(downloadEntity);
            }
        }
        return tempList;
    }

    public void showDeleteConfirmDialog(final DownloadManagerFragment fragment,
                                        final List<DownloadEntity> deleteTaskList, final DownloadManagerAdapter adapter) {
        final Activity activity = fragment.getActivity();

        if (activity != null) {
            // The message is formatted with the number of tasks at the time the dialog is built.
            DialogConfirm.DialogConfirmConfig dialogConfirmConfig = new DialogConfirm.DialogConfirmConfig(
                    activity.getString(R.string.str_delete),
                    activity.getString(com.lanveno.lwgj.child.R.string.str_delete_remind,
                            deleteTaskList.size()), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialogConfirm != null) {
                        dialogConfirm.dismiss();
                    }
                    // The same list object is passed on, so a later deletion that consumes it also
                    // empties the caller's list.
                    fragment.confirmDeleteDownloadTask(deleteTaskList);
                }
            });
            dialogConfirm = new DialogConfirm(activity, dialogConfirmConfig);
            dialogConfirm.show();
        }
    }


    public void deleteCheckedDownloadTask(final DownloadManagerFragment fragment,
                                          final List<DownloadEntity> deleteTaskList, final DownloadManagerAdapter adapter) {
        final Activity activity = fragment.getActivity();

        if (activity != null) {
            // Set before any deletion so that concurrent loads wait.
            isDeleteing = true;
            final NotificationManager notifyMgr = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Built without a Looper argument, so it uses the calling thread's looper; this method
            // must be called on a thread that has one.
            Handler handler = new Handler(){
                // Counts only tasks actually deleted. Skipped tasks are not counted.
                private int count;
                @Override
                public void handleMessage(Message msg) {
                    if (!deleteTaskList.isEmpty()) {
                        // Consumes deleteTaskList from the front; after the run it is empty.
                        DownloadEntity downloadEntity = deleteTaskList.remove(0);
                        // 删除的文件不一定会 在卸载黑名单中 只是为了给提示
                        String tips = downloadEntity.getDisplayName() + "文件正在使用中，无法删除";
                        // When the check returns true, the entity is skipped but still removed
                        // from the list. For example, with three entities and the second one
                        // flagged, count ends at 2.
                        if(!LibCommonUtil.checkInSilentInstall(activity,downloadEntity.getPackageName(),tips)){
                            DownloadTaskManager.getInstance(activity)
                                    .deleteDownloadFileTask(activity, downloadEntity);
                            // The entity id is used as its notification id.
                            notifyMgr.cancel(downloadEntity.getId());
                            adapter.remove(downloadEntity);
                            count++;
                            if(DownloadManagerActivity.activity != null){
                                DownloadManagerActivity.activity.updateDeleteDownloadTaskCount(count);
                            }
                        }
                        // Handles one entity per message and posts the next, so the looper can
                        // process other messages between deletions.
                        this.sendEmptyMessage(0);
                    } else {
                        // Cleared only when the list is empty. The fragment's completion callback
                        // runs only while DownloadManagerActivity.activity is non-null.
                        isDeleteing = false;
                        if(DownloadManagerActivity.activity != null){
                            DownloadManagerActivity.activity.deleteDownloadTaskComplete();
                            fragment.deleteDownloadTaskComplete(count);
                        }
                    }
                }
            };
            // Only queues the first message, so when called on the handler's thread,
            // startDeleteDownloadTask runs before any entity is deleted.
            handler.sendEmptyMessage(0);
            if(DownloadManagerActivity.activity != null){
                DownloadManagerActivity.activity.startDeleteDownloadTask();
            }
        }
    }

}
