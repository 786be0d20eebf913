package com.melsarel.library.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.melsarel.base.utils.SharedPreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class OemConstantSharedPreferenceTest {

	/** The OEM type name and the child side's int OEM index are kept apart, and the name falls back to the apk's. */
	@Test
	public void oemTypeFallsBackToApkTypeAndKeepsApartFromIndex() {
		Context ctx = RuntimeEnvironment.getApplication();
		// the child side keeps its OEM index as an int under "oemType"
		SharedPreferenceUtil.setIntValue(ctx, "oemType", 3);
		assertEquals(OemConstantSharedPreference.getApkOemType(ctx), OemConstantSharedPreference.getOemType(ctx));
		OemConstantSharedPreference.setOemType(ctx, "FJYD");
		assertEquals("FJYD", OemConstantSharedPreference.getOemType(ctx));
		assertEquals(3, SharedPreferenceUtil.getInt(ctx, "oemType", -1));
	}
}
