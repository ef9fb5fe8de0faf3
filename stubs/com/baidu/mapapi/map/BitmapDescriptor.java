// Stand-in for the Baidu Map SDK's BitmapDescriptor: the image of a marker (nothing is drawn here, so none is kept).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
