/*
 * Describes one pharmacy by id and name, plus area_pos_arr, a list of coordinate strings that mark
 * its delivery range; every field starts empty rather than null.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位地区对应药店列表
 */
public class PharmacyLocationItem {
    /**
     * 经销商id
     */
    public String pharmacy_id = "";
    /**
     * 经销商名称
     */
    public String pharmacy_name = "";
    /**
     * 配送范围,各个点都是以经纬度标识(“，”分割经度和纬度与pharmacy_info的pos一致) 详见后用户收索周边跳转参数	return info说明
     */
    public List<String> area_pos_arr = new ArrayList<String>();

    /**
     * Joins all three fields, relying on the list's own toString for the points.
     */
    @Override
    public String toString() {
        return "PharmacyLocationItem [pharmacy_id=" + pharmacy_id + ", pharmacy_name=" + pharmacy_name + ", area_pos_arr=" + area_pos_arr
                + "]";
    }

}
