/*
 * Forwards each GPS status event, with a fresh status snapshot from d's location manager, to
 * d.a(int, GpsStatus).
 */
package com.amap.api.location;

import android.location.GpsStatus;

class g implements GpsStatus.Listener {

    final d a;

    g(d locator) {
        this.a = locator;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        GpsStatus status = this.a.a.getGpsStatus(null);
        this.a.a(event, status);
    }
}
