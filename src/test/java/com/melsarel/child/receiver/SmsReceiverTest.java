package com.melsarel.child.receiver;

import android.app.Application;
import android.content.Intent;

import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.service.PushServiceTest;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Through the SMS receiver: a lock command SMS with this device's bind id locks the screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

	@Test
	public void lockCommandSmsForThisBindIdLocksTheScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setUserIsLogin(app, true);
		LibConstantSharedPreference.setBindId(app, 1001);

		Intent received = new Intent(SmsReceiver.SMS_RECEIVED_ACTION);
		received.putExtra("pdus", new Object[] { deliverPdu(PushServiceTest.sms(1001, 0x01)) });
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
}
