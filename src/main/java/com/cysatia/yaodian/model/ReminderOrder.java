/*
 * Holds one order reminder as a type code and a message, both strings; toString prints them for
 * logging.
 */
package com.cysatia.yaodian.model;

/**
 * 类说明    :订单跟多订单
 */
public class ReminderOrder {
    public String reminder_order_type = "";// 提醒订单类型
    public String reminder_order_message = "";// 提醒的订单信息

    @Override
    public String toString() {
        return "ReminderOrder [reminder_order_type=" + reminder_order_type + ", reminder_order_message=" + reminder_order_message + "]";
    }


}
