/*
 * Holds one delivery date and the hours offered on it; being Serializable, with its DeliveryHour
 * list also Serializable, the whole object can be written with Java serialization.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeliveryDate implements Serializable{
private static final long serialVersionUID = 1L;
    public String delivery_date = "";//日期
    public List<DeliveryHour> delivery_hour_arr = new ArrayList<DeliveryHour>();//时间

    @Override
    public String toString() {
        return "DeliveryDate{" +
                "delivery_date='" + delivery_date + '\'' +
                ", delivery_hour_arr=" + delivery_hour_arr +
                '}';
    }
}
