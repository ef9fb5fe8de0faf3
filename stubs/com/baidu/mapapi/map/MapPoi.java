// Stand-in for the Baidu Map SDK's MapPoi (a clicked point of interest); no POIs are drawn here, so none is ever clicked.
package com.baidu.mapapi.map;

public class MapPoi {
}
