/*
 * Registers a GPS status listener and two GPS location listeners, all delivering on the main
 * looper, and removes them again in b(). The first location listener uses the caller's interval
 * and distance; the second uses a fixed 5000 ms with no distance filter. Status events come back
 * through g into a(int, GpsStatus). That method records the elapsed-realtime timestamp in e.i
 * whenever at least three satellites are used in the fix, and calls e.b(false) when the GPS engine
 * stops.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Iterator;

public class d {
    LocationListener b = new e(this);
    LocationListener c = new f(this);
    private final GpsStatus.Listener g = new g(this);
    Context f;
    a e;
    a.a_2 d;
    public LocationManager a = null;

    d(Context context, LocationManager locationManager, a.a_2 cllback, a gpsFixTracker) {
        this.f = context;
        this.a = locationManager;
        this.e = gpsFixTracker;
        this.d = cllback;
    }

    void a(long time, float distance) {
        try {
            Looper looper = this.f.getMainLooper();
            // Gives the calling thread a looper if it has none; the location callbacks themselves
            // go to the main looper fetched above.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            this.a.addGpsStatusListener(this.g);
            this.a.requestLocationUpdates("gps", time, distance, this.c, looper);
            this.a.requestLocationUpdates("gps", 5000, 0.0F, this.b, looper);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    void a() {

    }

    void b() {
        if (this.c != null) {
            this.a.removeUpdates(this.c);
        }

        if (this.g != null) {
            this.a.removeGpsStatusListener(this.g);
        }

        if (this.b != null) {
            this.a.removeUpdates(this.b);
        }

    }

    void a(int event, GpsStatus status) {
        if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            int maxSatellites = status.getMaxSatellites();
            Iterator iterator = status.getSatellites().iterator();
            // count the satellites used in the current fix
            int i = 0;
            // Counting also stops once the count passes getMaxSatellites(). For example, 4 used of
            // 12 reported satellites stamps e.i, while 2 used does not.
            while (iterator.hasNext() && i <= maxSatellites) {
                if (((GpsSatellite) iterator.next()).usedInFix()) {
                    i++;
                }
            }
            if (i >= 3) {
                this.e.i = SystemClock.elapsedRealtime();
            }
        } else {
            if (event != GpsStatus.GPS_EVENT_STARTED) {
                if (event == GpsStatus.GPS_EVENT_STOPPED)
                    this.e.b(false);
            }
        }

    }
}
