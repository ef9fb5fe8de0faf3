// Stand-in for the Baidu Map SDK's UiSettings: the map's compass switch (nothing is drawn here, so it changes nothing).
package com.baidu.mapapi.map;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }
}
