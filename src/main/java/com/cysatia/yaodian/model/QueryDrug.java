package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询药品
 */
public class QueryDrug {

    /**
     * 价格用 角为单位
     */
    public List<Commodity> drug_list_arr = new ArrayList<Commodity>();
    /**
     * 推荐商品
     */
    public List<Commodity> recommend_drug_list = new ArrayList<Commodity>();
    /**
     * 销量扫描药品得到的加载药品的标识，点击加载药品
     */
    public ScreenItem sales_screen = new ScreenItem();
    /**
     * 品牌扫描药品得到的加载药品的标识，点击加载药品
     */
    public ScreenItem brand_screen = new ScreenItem();
    /**
     * 类型二维码搜索出来的目前内容
     */
    public List<CategoryItem> sort_arr = new ArrayList<CategoryItem>();
    /**
     * 在价格加载了全部药品后返回的，如果当价格收索扫描二维码后返回则此数据为null
     */
    public List<ScreenItem> screen_arr = new ArrayList<ScreenItem>();
    /**
     * 药店主页Header
     */
    public List<DrugHeaderView> drug_header_view = new ArrayList<DrugHeaderView>();
    /**
     * rednet网页方式品牌墙
     */
    public BrandingWallWeb branding_wall_web = new BrandingWallWeb();

}
