package com.cysatia.yaodian.model;

/**
 * 类说明    : 查询秒杀药品时使用    订单跟多订单
 */
public class SeckillingDrugRemind {

    /**
     * 0:不显示1：走倒计时2：提醒已开始抢购需要统计用户时你查询类型3:秒杀已结束
     */
    public String remind_type = "0";
    /**remind_type是1的时候返回时间间隔，remind_type是2的时候返回秒杀开始
     / 3:秒杀已经结束*/
    public String remind_message = "";

}
