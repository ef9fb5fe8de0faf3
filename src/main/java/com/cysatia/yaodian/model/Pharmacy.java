package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取药店列表返回信息
 */
public class Pharmacy {
    /**
     * 药店id
     */
    public String pharmacy_id = "";
    /**
     * 药店名称
     */
    public String pharmacy_name = "";
    /**
     * 药店log图片，暂不显示
     */
    public String pharmacy_log_img = "";
    /**
     * 药店的图片地址，在附近的药店中使用
     */
    public String pharmacy_img="";
    /**
     * 配送模式 分为官方配送和经销商
     * 1:官方配送
     * 2:经销商配送
     */
    public String pharmacy_model = "";
    /**
     * 药店中心点 移动端是局部处理（定位直接选用类似功能，需要定位使用百度地图）
     * 纬度,经度
     */
    public String pharmacy_pos = "";
    /**
     * 药店的地址
     */
    public String pharmacy_add = "";
    /**
     * 药店联系电话
     */
    public String pharmacy_phone = "";
    /**
     * 营业时间
     */
    public String pharmacy_time = "";
    /**
     * 营业执照地址
     */
    public String pharmacy_certificate_url = "";
    /**
     / 是否出售药品
     / 1:出售 0:不出售
     */
    public String is_purchasing = "";
    /**
     * 进货渠道
     */
    public String purchasing_log = "";
    /**
     * 在收索药品时，标识是否在此药店出售的药品在收索时借用
     * 系统标识
     * 1：选中
     * 0：未选中
     */
    public String is_select = "0";
    /**
     * 购物车中药店留言信息，购物车中使用 ，保存药店购物车中的留言信息，其他页显示则可忽略
     */
    public String pharmacy_message = "";
    /**
     * 购物车中药店的限制信息，显示为标签数组
     */
    public List<SaleMessgaeInfo> sale_message_arr = new ArrayList<SaleMessgaeInfo>();
    /**
     * 主页的药店配置：图片地址
     */
    public String home_pharmacy_url = "";
    /**
     * 主页的药店配置：长宽比例（以百为单位）
     */
    public String home_pharmacy_ratio = "";
    /**
     * 该药店是否显示在主页
     * 1：是
     * 0：否
     */
    public String is_pharmacy_show = "";
    /**
     * 收索药店名称
     */
    public String pharmacy_search_webname = "";
    /**
     * 收索药店链接
     */
    public String pharmacy_search_weburl = "";
    /**
     * 收索类型目前只有一种 等于0 走店内在线收索
     */
    public String pharmacy_search_type = "";
    /**
     * 收索框显示文字提示
     */
    public String pharmacy_search_placeholder = "";
    /**
     * 是否支持旧的收藏
     * 0：不支持
     * 1：支持
     */
    public String support_collect = "";
    /**
     * 是否显示收藏列表
     * 0：不显示
     * 1：显示
     */
    public String collect_is_show = "0";


    /**
     * 计算 长宽比例，解析失败时返回1.0
     *
     * @return
     */
    public double getAspectRatio() {
        // Returns a display ratio from home_pharmacy_ratio, which holds hundredths: "150" gives
        // 1.5 and "75" gives 0.75.
        double ds;
        try {
            // The default empty string and any non-numeric text throw here, and that path returns
            // 1.0. A "0" parses fine and returns 0.0, so callers dividing by the ratio must guard
            // against it.
            ds = Double.parseDouble(this.home_pharmacy_ratio);
        } catch (Exception e) {
            e.printStackTrace();
            return 1.0;
        }
        // Scaled only after a successful parse, so the 1.0 fallback is never divided.
        ds = ds / 100;
        return ds;
    }
}
