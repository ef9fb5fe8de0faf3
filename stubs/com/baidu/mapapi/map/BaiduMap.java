// Stand-in for the Baidu Map SDK's BaiduMap: keeps the map's status (centre and zoom), its overlays and listeners.
// Screen points map to coordinates by an equirectangular projection around the centre, 360/(256*2^zoom) degrees a pixel.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private static final float MIN_ZOOM = 4f, MAX_ZOOM = 21f;

    private final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    OnMapClickListener clickListener;
    OnMapTouchListener touchListener;

    BaiduMap(MapView view, MapStatus initial) {
        this.view = view;
        if (initial != null)
            animateMapStatus(MapStatusUpdateFactory.newMapStatus(initial));
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    /** What the map shows (stand-in only: the real map draws it). */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    public void clear() {
        overlays.clear();
    }

    // No info window is ever shown by this stand-in, so there is none to hide.
    public void hideInfoWindow() {
    }

    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus next = update.applyTo(status);
        status = new MapStatus(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    // Nothing is drawn, so the map type changes nothing.
    public void setMapType(int mapType) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    LatLng at(float x, float y) {
        double d = 360 / (256 * Math.pow(2, status.zoom));
        return new LatLng(status.target.latitude - (y - view.getHeight() / 2f) * d,
                status.target.longitude + (x - view.getWidth() / 2f) * d);
    }

    void pan(float dx, float dy) {
        status = new MapStatus(at(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy), status.zoom);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
