/*
 * Serializable order result that holds an order number and a price in fen. getPurchasing_price
 * turns the price into a two-decimal yuan string.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PurchasingOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    public String purchasing_number = "";// pharmacyc成功
    public String purchasing_price = "";

    /**
     * For example "12345" gives 123.45, while an empty or non-numeric price gives "0.00".
     */
    public String getPurchasing_price() {
        try {
            return new java.math.BigDecimal(purchasing_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }


    @Override
    public String toString() {
        return "PurchasingOrder [purchasing_number=" + purchasing_number + ", purchasing_price=" + purchasing_price + "]";
    }

}
