package com.melsarel.child.amap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.pelmetia.txtw.launcher.widgetview.WidgetWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationAmapGetterTest.CityGeocoder.class)
public class LocationAmapGetterTest {

	/** The device's geocoder: every place is in Beijing. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setLocality("\u5317\u4eac\u5e02");
			return Collections.singletonList(address);
		}
	}

	@Test
	public void weatherCityComesFromTheGpsFix() throws Exception {
		Activity desk = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(desk.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) desk.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

		WidgetWeather weather = new WidgetWeather(desk);
		weather.getChildAt(1).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.lanveno.lwgj.child.R.id.iv_location).performClick();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(fix);
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("\u5317\u4eac", weather.getCityName());
		// the city found, the GPS streams are stopped
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}
}
