package com.melsarel.child.amap;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.pelmetia.txtw.launcher.widgetview.WidgetWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LocationAmapGetterTest.CityGeocoder.class, LocationAmapGetterTest.GpsStatusByTarget.class})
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

	/**
	 * GpsStatus calls as the platform rules them: they run for an app that targets SDK 30 at most
	 * (Robolectric's own shadow refuses them on every app from SDK 31 on). The status is the test's.
	 */
	@Implements(LocationManager.class)
	public static class GpsStatusByTarget extends ShadowLocationManager {
		static final List<GpsStatus.Listener> listeners = new ArrayList<GpsStatus.Listener>();
		static GpsStatus status;

		private static void refusedAbove30() {
			if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R) {
				throw new UnsupportedOperationException("GpsStatus APIs not supported, please use GnssStatus APIs instead");
			}
		}

		@Implementation
		protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
			refusedAbove30();
			return listeners.add(listener);
		}

		@Implementation
		protected void removeGpsStatusListener(GpsStatus.Listener listener) {
			refusedAbove30();
			listeners.remove(listener);
		}

		@Implementation
		protected GpsStatus getGpsStatus(GpsStatus reuse) {
			refusedAbove30();
			return status;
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

		// three satellites in the fix reach the location client through the status listener
		GnssStatus.Builder satellites = new GnssStatus.Builder();
		for (int svid = 1; svid <= 3; svid++) {
			satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
		}
		GpsStatusByTarget.status = GpsStatus.create(satellites.build(), 0);
		GpsStatusByTarget.listeners.get(0).onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		Object client = ReflectionHelpers.getField(LocationAmapGetter.getInstance(), "mLocationClient");
		assertTrue((Long) ReflectionHelpers.getField(client, "i") > 0);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(fix);
		for (int i = 0; i < 2400 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("\u5317\u4eac", weather.getCityName());
		// the city found, the GPS streams and the status listener are stopped
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty() && GpsStatusByTarget.listeners.isEmpty());
	}
}
