// Stand-in for the Baidu Map SDK's Overlay: something added to a BaiduMap, which remove() takes off.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null)
            map.overlays.remove(this);
    }
}
