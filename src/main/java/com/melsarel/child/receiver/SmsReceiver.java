package com.melsarel.child.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.child.control.SmsCommandControl;
import com.melsarel.child.service.PushService;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibCommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Command SMS from the parents' server: each received text is decoded by
 * SmsCommandControl.checkSmsContent (bind id, expiry, checksum) and a valid command goes to the
 * same dispatch as pushed commands (PushService.dispatch). The command text is kept from the inbox
 * where the platform allows it: the ordered broadcast is aborted, and on a Lw machine the app
 * becomes the default SMS app so that DefaultSmsReceiver can delete it.
 */
public class SmsReceiver extends BroadcastReceiver {

	private static final String TAG = SmsReceiver.class.getSimpleName();

	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!SMS_RECEIVED_ACTION.equals(intent.getAction()) || !ChildConstantSharedPreference.getUserIsLogin(context)) {
			return;
		}
		boolean isCommand = false;
		for (SmsMessage sms : getMessages(intent)) {
			String body = sms.getMessageBody();
			String createTime = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(sms.getTimestampMillis()));
			String type = SmsCommandControl.checkSmsContent(context, body, createTime);
			if (type != null) {
				isCommand = true;
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "SMS command " + type, true);
				PushService.dispatch(context, type);
			}
		}
		if (isCommand) {
			if (isOrderedBroadcast()) {
				abortBroadcast();
			}
			if (CustomMachineUtil.isLwMachine(context)) {
				LibCommonUtil.sendDefaultSms(context, context.getPackageName());
			}
		}
	}

	private static SmsMessage[] getMessages(Intent intent) {
		Bundle bundle = intent.getExtras();
		Object[] pdus = bundle == null ? null : (Object[]) bundle.get("pdus");
		if (pdus == null) {
			return new SmsMessage[0];
		}
		String format = bundle.getString("format");
		SmsMessage[] messages = new SmsMessage[pdus.length];
		for (int i = 0; i < pdus.length; i++) {
			messages[i] = format == null ? SmsMessage.createFromPdu((byte[]) pdus[i])
					: SmsMessage.createFromPdu((byte[]) pdus[i], format);
		}
		return messages;
	}
}
