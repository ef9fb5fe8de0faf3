// Stand-in for the Baidu Location SDK's BDLocation: a fix from the device's own location providers.
// A device cannot know the city, district or address of a fix, so they are empty; with no fix they are null
// (the app reads a null city as "location failed") and the coordinates are Double.MIN_VALUE, as the real SDK gives.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city, district, addrStr;

    BDLocation(Location fix) {
        if (fix != null) {
            latitude = fix.getLatitude();
            longitude = fix.getLongitude();
            city = district = addrStr = "";
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    @Override
    public String toString() {
        return "BDLocation [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
