/*
 * Holds one restriction label of a pharmacy as a single string, shown in lists of such labels.
 */
package com.cysatia.yaodian.model;

/**
 * 类说明	:药店 限制条件 标签列表
 */
public class SaleMessgaeInfo {
    /**
     * 药店限制条件
     */
    public String sale_message = "";

    @Override
    public String toString() {
        return "SaleMessgaeInfo [sale_message=" + sale_message + "]";
    }


}
