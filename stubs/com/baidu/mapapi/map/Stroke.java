// Stand-in for the Baidu Map SDK's Stroke: an outline's width and colour (nothing is drawn here, so neither is kept).
package com.baidu.mapapi.map;

public final class Stroke {

    public Stroke(int strokeWidth, int color) {
    }
}
