/*
 * Stand-in for the AMap location SDK's GPS client (obfuscated class com.amap.api.location.a, not
 * available here), run on Android's LocationManager through the first commit's d (listener
 * registration) and g (GPS status). It starts and stops the updates, keeps the time of the last
 * fix seen with 3 or more satellites (i) and whether GPS is on, and hands fixes to an a_2
 * callback.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class a {

    /** elapsedRealtime of the last satellite status with 3 or more satellites in the fix (set by d). */
    long i;

    private boolean gpsOn;

    private final d locator;

    /** Receives each GPS fix. */
    public interface a_2 {
        void a(Location location);
    }

    public a(Context context, a_2 callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.locator = new d(context, manager, callback, this);
    }

    /** Starts GPS updates every time ms or distance m. */
    public void a(long time, float distance) {
        gpsOn = true;
        locator.a(time, distance);
    }

    /** Stops the updates. */
    public void a() {
        locator.b();
        gpsOn = false;
    }

    /** GPS started or stopped (d on GPS_EVENT_STOPPED, e and f on provider changes). */
    void b(boolean on) {
        gpsOn = on;
    }
}
