/*
 * Pairs an order type with its count, kept as a string that defaults to "0".
 */
package com.cysatia.yaodian.model;

public class CategoryCountOrder {
    public String order_type="";
    public String order_count="0";

    public CategoryCountOrder() {
        super();
    }
}
