/*
 * Serializable order summary for the order list. Most data stays as raw server strings, and the
 * getters derive display values from them: the pharmacy name with a fallback, an order number
 * padded to eight characters, payment support read from single characters of online_pay_type, and
 * date parts of place_order_time through the shared formats in MyConstants. The getters also
 * convert price_count from fen to a two-decimal yuan string. Parse failures return fixed
 * placeholder strings instead of throwing.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import com.cysatia.yaodian.app.MyConstants;
import com.cysatia.yaodian.utils.LogUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类说明    :订单列表中使用
 */
public class SelectListOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Padded in place by getOrderNumber8, so its value can change after that call.
     */
    public String order_number = "";
    /**
     * 该订单是否已经夹大，1:代表加达 0:未加达
     */
    public String order_collect = "";
    /**
     * 药店名称
     */
    private String pharmacy_name = "";
    /**
     * 药店logo
     */
    public String pharmacy_image = "";
    /**
     * 0:普通订单 1:二维码订单
     */
    public String order_type = "";
    public String order_state_title = "";
    /**
     * drug_orderctrl 的type为2 才有值 控制订单各个状态然的颜色
     */
    public String pattern = "";
    /**
     * 付款状态：
     * 0:未付款
     * 1:等待付款 ( 付预付款 或超全款)
     * 2:已付款（付全款或生成线下付款订单（用户选货到付款或货到付款））
     * 3:已退款 4那个 付款失败
     */
    public String pay_state = "";
    /**
     * 是否支持 微信或者支付宝
     * 第1位为1时支持微信，第2位为1时支持支付宝
     */
    public String online_pay_type = "";
    /**
     * 1:确认收货 0:未确认收货
     */
    public String is_finish = "";
    /**
     * 原始下单时间
     */
    public String place_order_time = "";
    /**
     * 退款说明按钮  需要退款后 再去服务器上
     */
    public String refund_info = "";
    /**
     * 订单的结束时间,即在成功付款后的规定时间外解决问题的话，系统会自动关闭此订单
     */
    public String end_time = "";
    //换算价格 订单总价
    public String price_count = "";
    /**
     * 当order_type 为2 时 是否显示虚线框 0 为不显示 1 为虚线框显示
     */
    public String is_expired = "";
    /**
     * 类型 0 为可下单，1：为其他
     */
    public String is_purchasing = "";

    /**
     * 是否已经运单提交，服务器根据 is_purchasing，is_expired 计算 0:未审核 1:审核通过 2:审核未通过
     * 目前版本要求，上门订单直接显示审核通过其余显示为提交运单订单
     */
    public String is_reminder = "";

    public String order_drug_count = "";//显示补购订单,原先订单商品数量
    //type 为0 位普通订单 type 为 1 时为二维码（走 类型二维码时）
    public List<Commodity> order_drug_arr = new ArrayList<Commodity>();
    /**
     * 配送方姓名
     */
    public String horseman_name = "";
    /**
     * 配送方联系方式
     */
    public String horseman_phone = "";
    /**
     * 0:无法定位 1:可定位
     */
    public String horseman_can_track = "";

    /**
     * 显示药店名称
     *
     * @return
     */
    public String getPharmacyName() {

        // Null and empty both fall back to the placeholder; the log line below fires on the same
        // test, so missing names are recorded.
        String stg = TextUtils.isEmpty(pharmacy_name) ? "未知药店" : pharmacy_name;
        if (TextUtils.isEmpty(pharmacy_name)) {
            LogUtils.i("TAG", "==pharmacy_name-->后台数据出错,默认显示 未知药店");
        }

        return stg;
    }

    /**
     * 订单号左侧补0到8位
     *
     * @return
     */
    public String getOrderNumber8() {
        String ds = "";
        // A null number yields eight spaces, matching the padded width.
        if (order_number == null) {
            return "        ";
        }
        // Adds one zero for each missing character: "123" gets five zeros and becomes "00000123".
        // Numbers of eight or more characters are left unchanged.
        for (int i = 0; i < 8 - order_number.length(); i++) {
            ds = ds + "0";
        }
        // Writes the padded value back into order_number, so later reads see it. A second call
        // adds nothing once the value has eight characters.
        order_number = ds + order_number;
        return order_number;
    }

    /**
     * 是否支持微信支付
     *
     * @return
     */
    public boolean isSupportWx() {
        // Reads only the first character, so "10" and "11" both mean WeChat Pay is supported.
        if (TextUtils.isEmpty(online_pay_type)) {
            return false;
        }

        if ("1".equals(online_pay_type.subSequence(0, 1))) {
            return true;
        }
        return false;
    }

    /**
     * 是否支持支付宝支付
     *
     * @return
     */
    public boolean isSupportAliPay() {
        // Requires at least two characters before reading the second: "01" supports Alipay, while
        // "1" alone does not.
        if (TextUtils.isEmpty(online_pay_type) || online_pay_type.length() < 2) {
            return false;
        }
        if ("1".equals(online_pay_type.subSequence(1, 2))) {
            return true;
        }
        return false;
    }


    //原始下单时间
    public String getYear() {
        // Parses place_order_time with the full date-time format and reformats only the year; a
        // missing or malformed time gives "0000".
        try {
            Date data = MyConstants.MyDateFormat.DATE_FORMAT_YMDHMS.parse(place_order_time);
            return MyConstants.MyDateFormat.DATE_FORMAT_YEAR.format(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0000";
    }

    /**
     * Same parse as getYear, reformatted by DATE_FORMAT_Md, or "00-00" on failure.
     */
    public String getMonth() {
        try {
            Date data = MyConstants.MyDateFormat.DATE_FORMAT_YMDHMS.parse(place_order_time);
            return MyConstants.MyDateFormat.DATE_FORMAT_Md.format(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00-00";
    }

    /**
     * Same parse again, reformatted by DATE_FORMAT_HM, or "00:00" on failure.
     */
    public String getTime() {
        try {
            Date data = MyConstants.MyDateFormat.DATE_FORMAT_YMDHMS.parse(place_order_time);
            return MyConstants.MyDateFormat.DATE_FORMAT_HM.format(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00";
    }

    /**
     * 当下单时间为当天
     *
     * @return
     */
    public boolean isToDay() {
        // Formats the order time and the current time with one date-only format and compares the
        // strings, so any hour on the same day matches. A parse failure returns false.
        try {
            Date data = MyConstants.MyDateFormat.DATE_FORMAT_YMDHMS.parse(place_order_time);
            // Takes the current time from the device clock.
            Date dateNow = new Date();
            if (MyConstants.MyDateFormat.DATA_FORMAT_ENYYMMDD.format(data).equals(MyConstants.MyDateFormat.DATA_FORMAT_ENYYMMDD.format(dateNow))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 总价格 单位为分
     *
     * @return
     */

    public String getPriceCount() {
        // For example "2500" gives 25.00, while an empty or non-numeric price_count gives "0.00".
        try {
            return new java.math.BigDecimal(price_count).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }


}
