// Stand-in for the Baidu Map SDK's BitmapDescriptor: the image of a marker (here the resource it comes from).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
