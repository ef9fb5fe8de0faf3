/*
 * Describes a province with its cities. getProvinceShow picks the label to display, using
 * province_show when it is set and the plain name otherwise.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市
 *
 */
public class ProvinceItem {
    /**
     * 省份名字
     */
    public String province_name = "";
    /**
     * pharmacy_location返回值使用 格式为  省份名-城市名
     */
    private String province_show = "";

    public List<CityItem> city_arr = new ArrayList<CityItem>();

    /**
     * TextUtils.isEmpty treats null and "" alike, so if province_show is empty and province_name
     * is "A", the result is "A".
     */
    public String getProvinceShow() {
        return TextUtils.isEmpty(province_show) ? province_name : province_show;
    }


    @Override
    public String toString() {
        return "ProvinceItem [province_name=" + province_name + ", province_show=" + province_show + ", city_arr=" + city_arr + "]";
    }
}
