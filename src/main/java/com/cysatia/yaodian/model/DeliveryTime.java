/*
 * Top of the delivery schedule: an immediate-delivery flag and a DeliveryDate list, each date
 * holding DeliveryHour entries; all three classes are Serializable, so the whole tree serializes
 * together.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryTime implements Serializable{
private static final long serialVersionUID = 1L;
    public String is_immediate = "";//显示--立即配送“两小时内配送”
    public List<DeliveryDate> delivery_date_arr = new ArrayList<DeliveryDate>();

    @Override
    public String toString() {
        return "DeliveryTime{" +
                "is_immediate='" + is_immediate + '\'' +
                ", delivery_date_arr=" + delivery_date_arr +
                '}';
    }
}
