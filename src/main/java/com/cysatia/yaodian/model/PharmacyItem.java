/*
 * Wraps the list of PharmacyLocationItem entries as one response object; the list starts empty,
 * and toString prints it whole.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个地区对应的药店总数  也就是(所有)药店列表
 */
public class PharmacyItem {
    /**
     * 某个地区对应的药店总数
     */
    public List<PharmacyLocationItem> pharmacy_arr = new ArrayList<PharmacyLocationItem>();

    @Override
    public String toString() {
        return "PharmacyItem [pharmacy_arr=" + pharmacy_arr + "]";
    }
}
