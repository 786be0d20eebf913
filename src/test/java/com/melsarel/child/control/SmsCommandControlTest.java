package com.melsarel.child.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import com.melsarel.library.util.LibConstantSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SmsCommandControlTest {

	/** Builds the 12-byte command: bindId, mode, timeout (min), send time (s), checksum. */
	private static String command(int bindId, int mode, int timeout) {
		Calendar base = Calendar.getInstance();
		base.set(1970, 0, 1, 0, 0, 0);
		int sendTime = (int) ((System.currentTimeMillis() - base.getTimeInMillis()) / 1000 - 8 * 3600);
		byte[] b = new byte[12];
		b[0] = (byte) (bindId >> 24);
		b[1] = (byte) (bindId >> 16);
		b[2] = (byte) (bindId >> 8);
		b[3] = (byte) bindId;
		b[4] = (byte) mode;
		b[5] = (byte) (timeout >> 8);
		b[6] = (byte) timeout;
		b[7] = (byte) (sendTime >> 24);
		b[8] = (byte) (sendTime >> 16);
		b[9] = (byte) (sendTime >> 8);
		b[10] = (byte) sendTime;
		int sum = 0;
		for (int i = 0; i < 11; i++) {
			sum += b[i] & 0xff;
		}
		b[11] = (byte) (sum % 255);
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}

	@Test
	public void commandWithTheBoundIdIsDecoded() {
		Application app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setBindId(app, 4321);

		assertEquals("lock", SmsCommandControl.checkSmsContent(app, command(4321, 0x01, 30), "20240101"));
	}

	@Test
	public void commandForAnotherBindIdIsRefused() {
		Application app = RuntimeEnvironment.getApplication();
		LibConstantSharedPreference.setBindId(app, 4321);

		assertNull(SmsCommandControl.checkSmsContent(app, command(1234, 0x01, 30), "20240101"));
	}
}
