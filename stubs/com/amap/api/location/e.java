/*
 * Stand-in for an obfuscated AMap location SDK listener (com.amap.api.location.e, not available
 * here): the 5-second GPS stream that d registers. It only follows whether GPS delivers, marking
 * the client's GPS state; fixes reach the caller through f.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class e implements LocationListener {

    final d a;

    e(d locator) {
        this.a = locator;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            this.a.e.b(true);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        this.a.e.b(true);
    }

    @Override
    public void onProviderDisabled(String provider) {
        this.a.e.b(false);
    }
}
