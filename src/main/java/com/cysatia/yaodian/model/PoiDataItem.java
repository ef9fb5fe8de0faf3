/*
 * Holds a map search result: an address, a name and a MyPoint position, all initialised so a fresh
 * instance has no null fields.
 */
package com.cysatia.yaodian.model;

/**
 * 类说明    :百度收索地图返回参数
 */
public class PoiDataItem {
    public String addr = "";
    public String name = "";
    public MyPoint point = new MyPoint();


}
