package com.cysatia.yaodian.utils.baiduoverlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 在百度地图上画骑行路线的起点、终点标记，图标由子类的getStartMarker、getTerminalMarker提供（为null时不画）
 */
public class BikingRouteOverlay {

	protected BaiduMap mBaiduMap;
	private LatLng mStart, mTerminal;
	private final List<Marker> mMarkers = new ArrayList<Marker>();

	public BikingRouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** 起点图标 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** 终点图标 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	/** 设置路线的起点和终点 */
	public void setData(LatLng start, LatLng terminal) {
		mStart = start;
		mTerminal = terminal;
	}

	/** 把标记加到地图上 */
	public void addToMap() {
		removeFromMap();
		addMarker(mStart, getStartMarker());
		addMarker(mTerminal, getTerminalMarker());
	}

	private void addMarker(LatLng position, BitmapDescriptor icon) {
		if (position != null && icon != null) {
			mMarkers.add((Marker) mBaiduMap.addOverlay(new MarkerOptions().position(position).icon(icon)));
		}
	}

	/** 从地图上移除标记 */
	public void removeFromMap() {
		for (Marker marker : mMarkers) {
			marker.remove();
		}
		mMarkers.clear();
	}
}
