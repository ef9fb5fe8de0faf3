/*
 * Holds the totals of one order: the item count, the drug groups per pharmacy, and four money
 * amounts kept as private strings in fen. Each price getter runs its string through BigDecimal,
 * divides by 100 and rounds half-up to two decimals, which gives yuan text. Input that is null,
 * empty or not a number falls back to "0.00" instead of throwing.
 */
package com.cysatia.yaodian.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 类说明    :订单中基本参数
 */
public class PurchasingDetail {
    /**
     * 商品总数量
     */
    public String count = "";
    /**
     * 以药店分组存储 返回信息
     */
    public List<DrugGroup> drug_group_arr = new ArrayList<DrugGroup>();
    /**
     * 商品总价格，单位为分，计算时以百为单位
     */
    private String drug_count_price = "";
    /**
     * 配送费用，默认以百为单位
     */
    private String distribution_price = "";
    /**
     * 配送说明
     */
    public String distribution_info = "";
    /**
     * 实际支付
     */
    private String reality_price = "";
    /**
     * Stored in fen, like the other private amounts, and read through getPrepayPrice.
     */
    private String prepay_price = "";//预付款金额，单位为分，计算时以百为单位


    /**
     * Dividing by 100 always ends exactly, and setScale then pads to two places: "1999" gives
     * 19.99 and "5" gives 0.05. A null or empty string throws inside the try and returns "0.00".
     */
    public String getDrugCountPrice() {
        try {
            return new java.math.BigDecimal(drug_count_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * Same conversion as getDrugCountPrice; for example "500" gives 5.00.
     */
    public String getDistributionPrice() {
        try {
            return new java.math.BigDecimal(distribution_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * Same conversion; "12" gives 0.12.
     */
    public String getRealityPrice() {
        try {
            return new java.math.BigDecimal(reality_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }

    /**
     * Same conversion; a missing prepay amount gives "0.00".
     */
    public String getPrepayPrice() {
        try {
            return new java.math.BigDecimal(prepay_price).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }


    /**
     * Prints the raw fen strings, not the converted yuan values.
     */
    @Override
    public String toString() {
        return "PurchasingDetail [count=" + count + ", drug_group_arr=" + drug_group_arr + ", drug_count_price=" + drug_count_price
                + ", distribution_price=" + distribution_price + ", distribution_info=" + distribution_info + ", reality_price=" + reality_price
                + ", prepay_price=" + prepay_price + "]";
    }


}
