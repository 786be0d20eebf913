package com.melsarel.child.amap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.a;

import java.util.List;
import java.util.Locale;

/**
 * One-shot position with its city, for the weather widget's city choice
 * (WidgetCityChooseDialog): GPS fixes from the location client, the city by reverse geocoding
 * off the main thread, the result delivered on the main thread.
 */
public class LocationAmapGetter {

	private static LocationAmapGetter instance;

	private a mLocationClient;

	private LocationComplete mListener;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized LocationAmapGetter getInstance() {
		if (instance == null) {
			instance = new LocationAmapGetter();
		}
		return instance;
	}

	/**
	 * Starts GPS updates every interval ms; each fix is geocoded and handed to the listener
	 * until destroyLocation.
	 */
	public void requestLocation(Context context, long interval, LocationComplete listener) {
		destroyLocation();
		final Context appContext = context.getApplicationContext();
		mListener = listener;
		mLocationClient = new a(appContext, new a.a_2() {
			@Override
			public void a(Location location) {
				onLocation(appContext, location);
			}
		});
		mLocationClient.a(interval, 0f);
	}

	public void destroyLocation() {
		if (mLocationClient != null) {
			mLocationClient.a();
			mLocationClient = null;
		}
		mListener = null;
	}

	private void onLocation(final Context context, final Location location) {
		new Thread() {
			@Override
			public void run() {
				final AMapLocation result = new AMapLocation(location);
				try {
					List<Address> addresses = new Geocoder(context, Locale.getDefault())
							.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						result.setCity(addresses.get(0).getLocality());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						LocationComplete listener = mListener;
						if (listener != null) {
							listener.onLocationSuccess(result);
						}
					}
				});
			}
		}.start();
	}

	public interface LocationComplete {
		void onLocationSuccess(AMapLocation location);
	}
}
