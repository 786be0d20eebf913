/*
 * Sends device status reports and the boot and shutdown alarm reports to the server. Pending work
 * lives in ChildConstantSharedPreference as an upload flag, an unlock flag and a mode, all written
 * by setReportDeviceInfo. startReportStatus either reports at once or asks NetStateStrategy to
 * bring up the network, and networkListener picks up the pending report when connectivity returns.
 * Each report runs on a new thread under a lock on TAG. When it ends, a Handler drops the network
 * and calls the registered ReportDeviceStatusComplete. Failures are counted and timed so that
 * reportDeviceStateByMinute can retry.
 */
package com.melsarel.child.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.factory.DeviceStatusFactory;
import com.melsarel.child.receiver.ConnectivityChangeReceiver;
import com.melsarel.child.receiver.ShutdownReceiver;
import com.melsarel.child.strategy.NetStateStrategy;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.Date;
import java.util.Map;

/**
 * 设备状态上传
 * 
 *
 */
@SuppressLint("HandlerLeak")
public class DeviceStatusControl {

    private static final String TAG =  DeviceStatusControl.class.getSimpleName();

    /**
     * Message codes for the Handler: REPORT_DEVICE_STATUS restarts a report and
     * REPORT_DEVICE_STATUS_COMPLETE finishes one.
     */
    private static final int REPORT_DEVICE_STATUS = 1;
    private static final int REPORT_DEVICE_STATUS_COMPLETE = 2;

    public static final int DEVICE_STATUS_NETWORK_OFF = 1;
    public static final int DEVICE_STATUS_NETWORK_ON = 0;
    public static final int DEVICE_STATUS_SCREEN_OFF = 1;
    public static final int DEVICE_STATUS_SCREEN_ON = 0;

    /**
     * These values are stored as the upload mode. A value of -1 means no status report is pending,
     * and reportDeviceStatus checks for it before calling the factory.
     */
    public static final int REPORT_STATE_TYPE_SCREEN = 1;
    public static final int REPORT_STATE_TYPE_NET = 2;
    public static final int REPORT_STATE_TYPE_ALL = 0;
    public static final int REPORT_STATE_TYPE_INVALID = -1;

    public static final int DEVICE_STATUS_MODE_CHILD = 0;
    public static final int DEVICE_STATUS_MODE_PARENT = 1;
    public static final int REPORT_FAIL_TIMES = 3;
    /**
     * Counts failed status uploads since the last reset. Once the count goes above
     * REPORT_FAIL_TIMES (on the fourth failure), reportDeviceStateByMinute clears the pending
     * report.
     */
    public static int report_fail_time = 0;

    /**
     * Minimum gap, one minute in milliseconds, between a failed upload and an automatic retry.
     */
    public static final int REPORT_INTERVAL = 60 * 1000;

    /**
     * Server-based time of the last failed upload. It stays null until a failure happens, and
     * while it is null the per-minute retry does nothing.
     */
    private static Date preReportFailTime = null;

    public static boolean manuallyUnlock = false;

    /**
     *
     * 包装后的工厂类
     *
     */
    private static DeviceStatusFactory mDeviceStatusFactory = new DeviceStatusFactory();

    public static ReportDeviceStatusComplete getReportDeviceStatusComplete() {
        return reportDeviceStatusComplete;
    }

    public static void setReportDeviceStatusComplete(ReportDeviceStatusComplete reportDeviceStatusComplete1) {
        reportDeviceStatusComplete = reportDeviceStatusComplete1;
    }

    public interface ReportDeviceStatusComplete {

        void onComplete();
    }

    /**
     * A single callback slot: a new listener replaces the old one, and null turns off completion
     * notices.
     */
    private static ReportDeviceStatusComplete reportDeviceStatusComplete;

    /**
     * Acts only when a report is still pending and an earlier attempt failed. For example, a
     * failure at server time 10:00:00 and a call at 10:01:05 give an offset of 65,000 ms, which is
     * above 60,000, so the report is retried.
     */
    public static void reportDeviceStateByMinute(final Context context) {
        if (ChildConstantSharedPreference.getDeviceStateUpload(context)) {
            if (preReportFailTime != null) {
                if (report_fail_time > REPORT_FAIL_TIMES) {
                    // After too many failures the pending state is cleared. The retry below still
                    // runs, but reportDeviceStatus then skips the status upload and only the boot
                    // and shutdown checks can act.
                    setReportDeviceInfo(context, false, false, REPORT_STATE_TYPE_INVALID, true);
                }
                Date serverTime = LibCommonUtil.getServiceTimeOfLocal(context);
                long offset = serverTime.getTime() - preReportFailTime.getTime();
                if (offset > REPORT_INTERVAL) {
                    startReportStatus(context);
                }
            }
        }
    }

    /**
     * Resets the failure count and marks a report pending with the given mode, leaving the stored
     * unlock flag unchanged. When unlockManuall is true, the completion callback is cleared first.
     */
    public static void addReportStatusTask(Context context, int model, String tag, boolean unlockManuall) {
		if (unlockManuall) {
			setReportDeviceStatusComplete(null);
		} 
		DeviceStatusControl.report_fail_time = 0;
        setReportDeviceInfo(context, true, false, model, false);
        startReportStatus(context);
    }
    
    public static void reportManuallyUnlockStatus(Context context) {
    	DeviceStatusControl.report_fail_time = 0;
		// Unlike addReportStatusTask, this also writes the unlock flag, setting it to true in
		// child mode.
		setReportDeviceInfo(context, true, true, DEVICE_STATUS_MODE_CHILD, true);
		startReportStatus(context);
	}

    /**
     * Without a network the report is not dropped: the pending flags stay set, and networkListener
     * sends the report once connectivity returns.
     */
    private static void startReportStatus(final Context context) {
        if (NetWorkUtil.isNetworkAvailable(context)) {
            reportDeviceStatusAsync(context);
        } else {
            NetStateStrategy.getInstance().connectNetwork(context, TAG);
        }
    }

    /**
     * 设置上报的设备信息
     *
     * @param isUpload
     * @param status
     */
    private static void setReportDeviceInfo(Context context, boolean isUpload, boolean status, int encode,
                                            boolean isSetStatus) {
        // isSetStatus decides whether the unlock flag is overwritten; the upload flag and mode are
        // always written.
        ChildConstantSharedPreference.setDeviceStateUpload(context, isUpload);
        if (isSetStatus) {
            ChildConstantSharedPreference.setDeviceStateUploadUnlock(context, status);
        }

        ChildConstantSharedPreference.setDeviceStateUploadMode(context, encode);
    }


    public static ConnectivityChangeReceiver.OnConnectivityChangeListener networkListener = new ConnectivityChangeReceiver
            .OnConnectivityChangeListener() {
        @Override
        public boolean onConnectivityChanged(Context context, Intent intent) {
            if (ChildConstantSharedPreference.getUserIsLogin(context)) {// 儿童已经登录且网络可用
                if (NetWorkUtil.isNetworkAvailable(context)) {
                    if (ChildConstantSharedPreference.getDeviceStateUpload(context)) {
                        reportDeviceStatusAsync(context);
                    } else {
                        // When nothing is pending, the connection is released through
                        // NetStateStrategy.
                        NetStateStrategy.getInstance().disconnectNetwork(context, TAG);
                    }
                }
            }
            return false;
        }
    };

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that initializes
     * the class. Completion callbacks therefore run there, not on the worker thread.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == REPORT_DEVICE_STATUS) {
                final Context context = (Context) msg.obj;
                startReportStatus(context);
            } else if (msg.what == REPORT_DEVICE_STATUS_COMPLETE) {
                Context context = (Context) msg.obj;
                NetStateStrategy.getInstance().disconnectNetwork(context, TAG);
                onReportComplete();
            }
        }
    };

    private static void onReportComplete() {
        if (reportDeviceStatusComplete != null) {
            reportDeviceStatusComplete.onComplete();
        }
    }

    /**
     * Sends one status upload using the stored mode and unlock flag. It returns null when nothing
     * is pending or an exception occurs, and otherwise returns the server's result map. Success
     * clears the pending state; failure leaves it set and records the failure time and count.
     */
    public static Map<String, Object> reportDeviceStatus(Context context) {
        Map<String, Object> result = null;
        StringBuilder sb = new StringBuilder();
        try {
            int model = ChildConstantSharedPreference.getDeviceStateUploadMode(context);
            boolean unlockStatus = ChildConstantSharedPreference.getDeviceStateUploadUnlock(context);

            if (model == REPORT_STATE_TYPE_INVALID) {
                sb.append("model == -1 不不需要上报手机状态");
                return null;
            }
            if (!ChildConstantSharedPreference.getDeviceStateUpload(context)) {
                sb.append("getDeviceStateUpload  == false 不不需要上报手机状态");
                return null;
            }
            result = mDeviceStatusFactory.reportDeviceStatus(context, model, unlockStatus);
            if (RetStatus.isAccessServiceSucess(result)) {
                sb.append("上报手机状态成功:");
                setReportDeviceInfo(context, false, false, REPORT_STATE_TYPE_INVALID, true);
            } else {
                preReportFailTime = LibCommonUtil.getServiceTimeOfLocal(context);
                report_fail_time++;
                sb.append("上报手机状态失败:");
                sb.append("失败原因：");
                sb.append(result != null ? result.get("msg") : "result is null");
            }
        } catch (Exception e) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
            return null;
        } finally {
            // Runs on every exit, including the early returns, so the reason for skipping is
            // logged too.
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, sb.toString(), true);
        }
        return result;
    }

    /**
     * 上报开机提醒
     *
     * @param context
     */
    public static void reportBootCompletedAlarmNotify(Context context) {
        if (ChildConstantSharedPreference.getDeviceStateUploadBoot(context)) {
            try {
                String preDate = ChildConstantSharedPreference.getPreReportBootCompletedDate(context);
                Date serverDate = LibCommonUtil.getServiceTimeOfLocal(context);
                String nowDate = DateTimeUtil.dateConvertDateString(serverDate);
                // Allows one boot report per server-side calendar date by comparing the stored
                // date string with today's.
                if (!StringUtil.isEmpty(preDate) && preDate.equals(nowDate)) {
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "今天已经上报过开机信息，不需要重复上报了", true);
                } else {
                    AlarmNotifyControl alarmNotifyControl = new AlarmNotifyControl();
                    Map<String, Object> result = alarmNotifyControl.uploadNewAlarmNotifyEntity(context, 4, null, null);

                    if (RetStatus.isAccessServiceSucess(result)) {
                        ChildConstantSharedPreference.setPreReportBootCompletedDate(context, nowDate);
                        // The boot flag is cleared only on success, so a failed attempt is tried
                        // again on the next report run.
                        ChildConstantSharedPreference.setDeviceStateUploadBoot(context, false);
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "上报开机成功", true);
                    } else {
                        String info = "上报开机失败";
                        if (result != null) {
                            if (result.get("ret") != null) {
                                info += result.get("ret").toString();
                            }
                            if (result.get("msg") != null) {
                                info += result.get("msg").toString();
                            }
                        }
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, info, true);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * 上报关机提醒
     *
     * @param
     */
    private static void reportShutdownAlarmNotify(Context context) {
        if (ChildConstantSharedPreference.getDeviceStateUploadShutdown(context)) {
            AlarmNotifyControl alarmNotifyControl = new AlarmNotifyControl();
            Map<String, Object> result = alarmNotifyControl.uploadNewAlarmNotifyEntity(context, 5, null, null);
            if (result == null) {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "上报关机失败", true);
                return;
            }
            // Success here means a "ret" value of 0; any other value keeps the shutdown flag set
            // for another attempt.
            if (result.get("ret") != null
                    && Integer.parseInt(result.get("ret").toString()) == 0) {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "上报关机成功", true);
                ChildConstantSharedPreference.setDeviceStateUploadShutdown(context, false);
            } else {
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "上报关机失败" + result.get("ret") + "  "
                        + result.get("msg"), true);
            }
        }
    }

    public static void reportDeviceStatusAsync(final Context context) {

        // A child who is not logged in, or still needs activation, gets no report: the pending
        // state is cleared with parent mode and the callback fires at once on the calling thread.
        if (!ChildConstantSharedPreference.getUserIsLogin(context)) {// 儿童未登录，不需要上报状态
            setReportDeviceInfo(context, false, false, DEVICE_STATUS_MODE_PARENT, true);
            if (reportDeviceStatusComplete != null) {
                reportDeviceStatusComplete.onComplete();
            }
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "孩子已经退出桌面，不需要上报状态", true);
        } else if (LibConstantSharedPreference.getUserNeedActivate(context)) {
    		setReportDeviceInfo(context, false, false, DEVICE_STATUS_MODE_PARENT, true);
            if (reportDeviceStatusComplete != null) {
                reportDeviceStatusComplete.onComplete();
            }
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "孩子未激活，不需要上报状态", true);
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        reportDeviceStateInfo(context);

                        // Completion is posted even when the status upload failed, because
                        // reportDeviceStatus signals failure through its return value rather than
                        // by throwing.
                        Message msg = handler.obtainMessage(REPORT_DEVICE_STATUS_COMPLETE, context);
                        handler.sendMessage(msg);
                    } catch (Exception e) {

                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(e), true);
                    } finally {
                        // Runs whether or not an exception occurred, and in addition to the
                        // disconnect that the handler does on completion.
                        NetStateStrategy.getInstance().disconnectNetwork(context, TAG);
                    }
                }
            }.start();
        }
    }

    /**
     * 上传设备状态信息 (上报手机状态)
     */
    public static void reportDeviceStateInfo(final Context context) {
        // Locking on the TAG string makes reports started by several triggers run one after
        // another instead of overlapping.
        synchronized (TAG) {
            // 上传设备状态信息
            reportDeviceStatus(context);
            // 上报开机提醒
            reportBootCompletedAlarmNotify(context);
            // 上报关机提醒
            reportShutdownAlarmNotify(context);
        }
    }

    public static ShutdownReceiver.OnShutdownListener listener = new ShutdownReceiver.OnShutdownListener() {

        @Override
        public void onShutdown(final Context context, Intent intent) {
            if (ChildConstantSharedPreference.getUserIsLogin(context)) {// 儿童已经登录
                // Marks a status report pending in parent mode, sets the shutdown flag, clears the
                // boot flag, then starts sending.
                setReportDeviceInfo(context, true, false, DEVICE_STATUS_MODE_PARENT, false);
                ChildConstantSharedPreference.setDeviceStateUploadShutdown(context, true);
                ChildConstantSharedPreference.setDeviceStateUploadBoot(context, false);
                startReportStatus(context);
            }
        }
    };
    
}
