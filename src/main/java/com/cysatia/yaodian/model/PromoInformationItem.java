/*
 * Holds one promotion entry returned in promo_information: whether it can be used (is_use "1" or
 * "0"), its rule text, gift, price and threshold, validity, the use_type mode with its hint text,
 * and the reason when it cannot be used. Every value stays a string and nothing here parses it, so
 * callers compare the codes as text.
 */
package com.cysatia.yaodian.model;

/**
 * 类说明 promo_information返回信息
 * 当是同一个优惠时，会对订单金额大小进行统计，并将统计结果在promo_information返回，并对is_use进行标识（计算方式以promo_cat中单个优惠为例）
 */
public class PromoInformationItem {
    /**
     * 是否可用于此次优惠
     * 1：可用
     * 0：不可用
     */
    public String is_use = "";
    /**
     * 满减规则
     * promo_cate返回信息中的information
     */
    public String favorable_rule = "";
    /**
     * 赠品名称
     * promo_cate返回信息中的affiliation如果赠品为个数赠品，则赠品的数量是由promo_cat返回的in_stock×赠品数字
     */
    public String affiliation = "";
    /**
     * 满减价格
     */
    public String price = "";
    /**
     * 达到满减条件的价格
     */
    public String reach = "";
    /**
     * 有效期
     */
    public String valid_time = "";
    /**
     * 是否加入购物车
     */
    public String color = "";
    /**
     * 使用优惠方式
     * 0:仅用优惠 1:不用优惠 2:需要补购
     */
    public String use_type = "";
    /**
     * 用户问号提示文字
     */
    public String use_type_info = "";
    /**
     * 不可用理由
     */
    public String no_use_cause = "";

    /**
     * Prints all ten fields in declaration order, so a field added to the class also needs adding
     * here to show up.
     */
    @Override
    public String toString() {
        return "PromoInformationItem [is_use=" + is_use + ", favorable_rule=" + favorable_rule + ", affiliation=" + affiliation + ", price="
                + price + ", reach=" + reach + ", valid_time=" + valid_time + ", color=" + color + ", use_type=" + use_type + ", use_type_info="
                + use_type_info + ", no_use_cause=" + no_use_cause + "]";
    }


}
