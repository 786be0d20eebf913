/*
 * Stand-in for AMap's location result class (com.amap.api.location.AMapLocation, AMap location
 * SDK, not available here): an android.location.Location that also carries the city found for it
 * by reverse geocoding.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String city;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
