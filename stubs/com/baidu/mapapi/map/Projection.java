// Stand-in for the Baidu Map SDK's Projection: screen point to coordinates, by the map's projection.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return map.at(point.x, point.y);
    }
}
