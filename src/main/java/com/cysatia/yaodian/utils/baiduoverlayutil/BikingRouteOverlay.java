/*
 * Draws one cycling route on a BaiduMap as a polyline with optional start and end markers. Every
 * overlay it adds goes into mOverlays, so removeFromMap can take exactly those back off. setData
 * only stores the route. addToMap clears the previous drawing first, so calling it again after
 * setData never duplicates overlays. Subclasses supply marker icons by overriding getStartMarker
 * and getTerminalMarker.
 */
package com.cysatia.yaodian.utils.baiduoverlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 在百度地图上画骑行路线：路线折线，以及起点、终点标记（图标由子类的getStartMarker、getTerminalMarker提供，为null时不画）
 */
public class BikingRouteOverlay {

	protected BaiduMap mBaiduMap;
	private BikingRouteLine mRouteLine;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();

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

	/** 设置路线 */
	public void setData(BikingRouteLine line) {
		mRouteLine = line;
	}

	/** 把路线和标记加到地图上 */
	public void addToMap() {
		removeFromMap();
		if (mRouteLine == null) {
			return;
		}
		// Polyline points in order: start, each step's way points, then the terminal. Null steps
		// and steps without way points are skipped.
		List<LatLng> points = new ArrayList<LatLng>(Arrays.asList(mRouteLine.getStarting()));
		if (mRouteLine.getAllStep() != null) {
			for (BikingRouteLine.BikingStep step : mRouteLine.getAllStep()) {
				if (step != null && step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		points.add(mRouteLine.getTerminal());
		// Alpha 178 of 255 makes the line about 70% opaque.
		mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions()
				.points(points).width(10).color(Color.argb(178, 0, 78, 255))));
		addMarker(mRouteLine.getStarting(), getStartMarker());
		addMarker(mRouteLine.getTerminal(), getTerminalMarker());
	}

	private void addMarker(LatLng position, BitmapDescriptor icon) {
		if (position != null && icon != null) {
			mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(position).icon(icon)));
		}
	}

	/** 从地图上移除路线和标记 */
	public void removeFromMap() {
		for (Overlay overlay : mOverlays) {
			overlay.remove();
		}
		mOverlays.clear();
	}
}
