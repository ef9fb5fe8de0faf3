/*
 * Carries one line of a pre-submitted order as plain strings: drug id, count, type and favorable
 * id, each starting empty.
 */
package com.cysatia.yaodian.model;

/**
 * 类说明    :预提交订单参数
 */
public class PreviewOrder {
    public String drug_id = "";
    public String drug_count = "";
    public String drug_type = "";
    public String favorable_id = "";

    @Override
    public String toString() {
        return "PreviewOrder [drug_id=" + drug_id + ", drug_count=" + drug_count + ", drug_type=" + drug_type + ", favorable_id="
                + favorable_id + "]";
    }


}
