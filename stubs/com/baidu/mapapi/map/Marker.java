// Stand-in for the Baidu Map SDK's Marker: the overlay that MarkerOptions adds.
package com.baidu.mapapi.map;

public class Marker extends Overlay {
}
