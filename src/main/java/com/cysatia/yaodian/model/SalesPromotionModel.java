package com.cysatia.yaodian.model;

/**
 * 类说明    :主页 热卖药品
 *
 */
public class SalesPromotionModel {

    /**
     * 显示图片
     * 图片为4张,对应的key为:
     * salespromotion_1,salespromotion_2,taday_tuijian,tommorrow_tuijian
     */
    public ActivityImageInfoDic activity_image_info=new  ActivityImageInfoDic();
    /**
     * 数据信息
     * 数据为4张,对应的key为:
     * salespromotion_1,salespromotion_2,taday_tuijian,tommorrow_tuijian
     */
    /** 最后一个参数为 人群和功能药品是否在同一个页面显示 */
    public DrugCate drug_cate_arr=new  DrugCate();

}
