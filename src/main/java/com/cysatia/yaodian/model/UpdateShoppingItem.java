package com.cysatia.yaodian.model;

/**
 * drug_type defaults to "0" (not a gift). drug_count starts empty, not "0".
 */
public class UpdateShoppingItem {
    //        * drug_id	商品id
    public String drug_id = "";
    //        * drug_type	是否为赠品 0非赠品 1 赠品
    public String drug_type = "0";
    //        * drug_count	加入购物车的数量
    public String drug_count = "";
}
