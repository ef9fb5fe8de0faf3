// Stand-in for the Baidu Map SDK's Marker: the overlay that MarkerOptions adds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;

    public LatLng getPosition() {
        return position;
    }
}
