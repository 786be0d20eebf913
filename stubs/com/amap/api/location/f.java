/*
 * Stand-in for an obfuscated AMap location SDK listener (com.amap.api.location.f, not available
 * here): the GPS stream at the caller's interval that d registers; each fix goes to the client's
 * a.a_2 callback.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class f implements LocationListener {

    final d a;

    f(d locator) {
        this.a = locator;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null && this.a.d != null) {
            this.a.d.a(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
        this.a.e.b(false);
    }
}
