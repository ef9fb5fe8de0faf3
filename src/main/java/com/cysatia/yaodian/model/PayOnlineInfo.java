/*
 * Holds the parameters of an online payment as strings, all defaulting to empty.
 */
package com.cysatia.yaodian.model;

/**
 * 在线支付信息
 *
 */
public class PayOnlineInfo {
    public String pay_id = "";
    public String partnerid = "";
    public String prepayid = "";
    public String packageValue = "";
    public String noncestr = "";
    public String timestamp = "";
    public String sign = "";
    public String notify_url = "";
    public String order_info = "";
    public String order_type = "";

    /**
     * Prints every field except order_type.
     */
    @Override
    public String toString() {
        return "PayOnlineInfo [pay_id=" + pay_id + ", partnerid=" + partnerid
                + ", prepayid=" + prepayid + ", packageValue=" + packageValue
                + ", noncestr=" + noncestr + ", timestamp=" + timestamp
                + ", sign=" + sign + ", notify_url=" + notify_url
                + ", order_info=" + order_info + "]";
    }
}
