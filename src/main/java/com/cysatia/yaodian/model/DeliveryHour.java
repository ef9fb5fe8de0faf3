/*
 * Holds one delivery hour and its cost note; it is Serializable so the DeliveryDate lists that
 * hold it can serialize too.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

public class DeliveryHour implements Serializable{
private static final long serialVersionUID = 1L;
    public String delivery_hour = "";//时间
    public String delivery_cost_info = "";//时间加加减

    @Override
    public String toString() {
        return "DeliveryHour{" +
                "delivery_hour='" + delivery_hour + '\'' +
                ", delivery_cost_info='" + delivery_cost_info + '\'' +
                '}';
    }
}
