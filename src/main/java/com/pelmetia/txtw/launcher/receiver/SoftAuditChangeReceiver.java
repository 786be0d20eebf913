/*
 * Applies review-status changes to the launcher database and notifies the user about them. On the
 * audit-change action, when logged in and getHaveDeskSate is not 1, a new thread writes each
 * changed entry's reviewStatus into the rows with its serviceId, then reloads the application list
 * from the database. At the same time notifySoftAuditChangedListener builds a notification on
 * isLwMachine devices. Both read SoftAuditListener.getPreChangeList, and nothing orders them, so
 * the notification can appear before the rows are updated.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmetia.txtw.launcher.view.DisableAppListActivity;
import com.lanveno.lwgj.child.LauncherModel;
import com.lanveno.lwgj.child.R;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.listener.SoftAuditListener;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.NotificationManagerUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;

public class SoftAuditChangeReceiver extends BroadcastReceiver {
    /**
     * 审核状态改变的广播
     */
    public static final String ACTION_SOFT_AUDIT_CHANGE = "com.lanveno.lwgj.child.soft_audit.changed";
    /**禁用程序的通知栏*/
    public static final int DISABLE_NOTIFICATION_ID = 100123;

    @Override
    public void onReceive(final Context context, Intent intent) {

        if(ACTION_SOFT_AUDIT_CHANGE.equals(intent.getAction()) && ChildConstantSharedPreference.getUserIsLogin(context) &&
                OemConstantSharedPreference.getHaveDeskSate(context) != 1){
            // 更新所有审核状态发生改变的应用
            new Thread(){
                public void run() {
                    try {
                        ArrayList<ApplicationInfo> preChangeList = SoftAuditListener.getPreChangeList();
                        if (preChangeList != null&&!preChangeList.isEmpty()) {
                            // A running total of updated rows; if the first entry updates 2 rows
                            // and the second updates 1, the prints show 2 and then 3.
                            int updateCount = 0;
                            for (int i = 0; i < preChangeList.size(); i++) {
                                ApplicationInfo applicationInfo = preChangeList.get(i);
                                // Unlike the lookup in notifySoftAuditChangedListener, this
                                // serviceId is not quoted, for example "serviceId = 42".
                                String selection = "serviceId" + " = "
                                        + applicationInfo.serviceId + "";
                                updateCount = updateCount
                                        + LauncherModel.updateDatabaseFieldValue(
                                        context, "reviewStatus", applicationInfo.reviewStatus + "",
                                        selection);
                                System.out.println("审核状态更新的条目 updateCount---"+updateCount);
                            }
                            // The reload runs once, after all the updates, and only when the list
                            // had entries.
                            new LauncherModel().getApplicationInfoListByDB(context);
                        }

                    } catch (Exception e) {
                        // An exception stops the remaining updates and the reload, but the
                        // notification step has already been started separately.
                        e.printStackTrace();
                    }
                };
            }.start();
            // Runs right away on the receiver's thread, without waiting for the database thread.
            notifySoftAuditChangedListener(context, SoftAuditListener.getPreChangeList());
        }
    }

    /**
     * 通知监听器
     */
    private void notifySoftAuditChangedListener(final Context ctx, final ArrayList<ApplicationInfo> list){

        // On other machines no notification is shown and the disable-list listener is not called.
        if(CustomMachineUtil.isLwMachine(ctx)){
            AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
                @Override
                public Void call() {
                    return null;
                }
            }, new AsyncTaskEmulate.BackgroundCall<String>() {
                public String call(AsyncTaskEmulate.IProgressListener taskListener) {
                    // An empty result makes handle do nothing, so an empty or null list produces
                    // no notification.
                    String content = "";
                    if(list != null&&list.size() > 0){
                        SoftwareManageSysnch softwareManageSysnch = new SoftwareManageSysnch(ctx);
                        for (int i = 0; i < list.size(); i++)
                        {
                            ApplicationInfo tempApp = list.get(i);
                            if (tempApp != null)
                            {
                                ApplicationInfo app = softwareManageSysnch
                                        .getApplicationBySelection("serviceId" + " = " + "'"
                                                + tempApp.serviceId + "'");
                                // Any status other than 1 takes the disapproved text.
                                if (tempApp.reviewStatus != 1)
                                {
                                    // content is overwritten for each entry, so with a single
                                    // entry it names that app's title as found by the quoted
                                    // serviceId lookup.
                                    content = String.format(ctx.getString(R.string.str_app_notification_disapproved_content),app.title);
                                }
                                else
                                {
                                    content = String.format(ctx.getString(R.string.str_app_notification_approved_content),app.title);
                                }
                            }
                        }
                        // With two or more entries the generic text replaces the per-app text; 3
                        // changes give one combined message.
                        if(list.size() > 1){
                            content = ctx.getString(R.string.str_app_notification_more_content);
                        }
                    }
                    return content;
                }
            }, new AsyncTaskEmulate.PostCall<String>() {
                public void handle(String result) {
                    if(!StringUtil.isEmpty(result)){
                        String ticker = ctx.getString(R.string.str_disableapp_alert_title);
                        String title = ctx.getString(R.string.str_app_notification_ticker);
                        Intent intent = new Intent(ctx, DisableAppListActivity.class);
                        // DISABLE_NOTIFICATION_ID is the notification id, and the intent opens
                        // DisableAppListActivity.
                        NotificationManagerUtil.showNotification(ctx, intent, DISABLE_NOTIFICATION_ID, com.melsarel.message.R.drawable.tip_logo_small48_child, ticker, title, result);
                        // The static listener is null unless DisableAppListActivity has set it, so
                        // the list is refreshed only when it is set.
                        if(DisableAppListActivity.disableAppListChange != null){
                            DisableAppListActivity.disableAppListChange.onChange();
                        }
                    }

                }
            }, null);
        }
    }

}
