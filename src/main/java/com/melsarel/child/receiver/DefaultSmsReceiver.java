package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.ExceptionUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.SmsUtil;
import com.melsarel.library.util.LibCommonUtil;

public class DefaultSmsReceiver extends BroadcastReceiver {
    public static final String TAG = DefaultSmsReceiver.class.getSimpleName();
    private static final String DEFAULT_SMS_SYSTEM = "com.android.mms";

    /**
     * 处理设置默认短信的结果广播，并恢复系统默认短信<br/>
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("DefaultSmsReceiver---sendDefaultSms" + intent.getAction());
            if (intent.getAction().equals("com.melsarel.library.receiver.setDefaultSmsResult")) {
                if (ChildCommonUtil.isSetDefaultSms(context)) {
                    sb.append("绿网是默认短信");
                } else {
                    sb.append("绿网不是默认短信");
                }
    
                int result = intent.getIntExtra("setDefaultApplicationResult", 0);
                sb.append("\n result----" + result);
                if (result == 1) {
                    sb.append(SmsUtil.deleteSmsByBodyDefault(context));
                }
            }
            recoveryDefaultSms(context);
            sb.append("\n DefaultSmsReceiver---sendDefaultSms  end");
        } catch (Exception ex) {
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, ExceptionUtil.getThrowableMessage(ex), true);
        } finally {
            /* 输出日志 命令 */
            FileUtil.FileLogUtil.writeLogtoSdcard(TAG, sb.toString(), true);
        }
    }

    /**
     * 恢复系统默认短信<br/>
     */
    public static void recoveryDefaultSms(Context context) {
        String defaultSms = com.melsarel.library.util.LibCommonUtil.getCurrentDefaultSmsPackageName(context);
        if (!"com.android.mms".equals(defaultSms)) {
            LibCommonUtil.sendDefaultSms(context, DEFAULT_SMS_SYSTEM);
        }
    }
}
