package com.melsarel.child.receiver;

import android.app.Application;
import android.content.Intent;

import com.melsarel.base.utils.rsautil.Coder;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 through the SMS receiver: a lock command SMS with this device's bind id locks the screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

	@Test
	public void lockCommandSmsForThisBindIdLocksTheScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);

		Intent received = new Intent(SmsReceiver.SMS_RECEIVED_ACTION);
		received.putExtra("pdus", new Object[] { deliverPdu(command(1001, 0x01)) });
		received.putExtra("format", "3gpp");
		new SmsReceiver().onReceive(app, received);

		assertTrue(ChildConstantSharedPreference.getOnekeyLockDatetime(app).length() > 0);
		assertTrue(ChildConstantSharedPreference.getExecuteLock(app));
		assertEquals(ScreenLockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** A GSM SMS-DELIVER from 10690000 with a UCS2 body. */
	private static byte[] deliverPdu(String body) throws Exception {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(new byte[] { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, 0x69, 0x00, 0x00, 0x00, 0x08 });
		pdu.write(new byte[] { 0x42, 0x50, 0x60, 0x21, 0x00, 0x00, 0x00 });
		byte[] text = body.getBytes("UTF-16BE");
		pdu.write(text.length);
		pdu.write(text);
		return pdu.toByteArray();
	}

	/** The 12-byte command: bind id, mode, timeout (minutes), send time (s), checksum; Base64. */
	private static String command(int bindId, int mode) {
		Calendar epoch = Calendar.getInstance();
		epoch.set(1970, 0, 1, 0, 0, 0);
		epoch.set(Calendar.MILLISECOND, 0);
		long sendTime = (System.currentTimeMillis() - epoch.getTimeInMillis()) / 1000 - 8 * 3600;
		int timeout = 30;
		int[] b = {bindId >>> 24 & 0xff, bindId >>> 16 & 0xff, bindId >>> 8 & 0xff, bindId & 0xff, mode,
				timeout >>> 8 & 0xff, timeout & 0xff, (int) (sendTime >>> 24 & 0xff), (int) (sendTime >>> 16 & 0xff),
				(int) (sendTime >>> 8 & 0xff), (int) (sendTime & 0xff), 0};
		int sum = 0;
		for (int i = 0; i < 11; i++) {
			sum += b[i];
		}
		b[11] = sum % 255;
		byte[] bytes = new byte[12];
		for (int i = 0; i < 12; i++) {
			bytes[i] = (byte) b[i];
		}
		return Coder.encryptBASE64(bytes);
	}
}
