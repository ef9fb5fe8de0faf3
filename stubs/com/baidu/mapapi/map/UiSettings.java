// Stand-in for the Baidu Map SDK's UiSettings: the map's gesture and compass switches.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
