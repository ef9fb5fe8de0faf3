/*
 * Holds a flash-sale page: the time slots in server order, the id of the current slot ("-1" before
 * the sale starts), the drugs on sale now, and the share details.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class SeckillingDrug {

    /**
     * 秒杀时间用于标识 秒杀的时间，顺序按照服务器返回顺序
     */
    public List<SeckillingTime> seckilling_time_list = new ArrayList<SeckillingTime>();
    /**
     * 用于标识当前的秒杀是什么时间段,给与秒杀时间段id，等于-1时为限时特价未开始
     * 用于标识当前的秒杀是什么时间段,如果为-1，定时 定价 查询的drug_list_arr为所有药品
     */
    public String seckilling_time_id_now = "";
    /**
     * 当前秒杀商品：元素结构与热销药品相同
     */
    public List<Commodity> seckilling_drug_list = new ArrayList<Commodity>();
    /**
     * 以下为分享相关信息
     */
    public SeckillingShareModel seckilling_share_dic=new SeckillingShareModel();


}
