package com.cysatia.yaodian.model;

/**
 * 药店分类cate 返回结果，药店分类item 是否选择 "is_select":"false", 默认都是false,点击后变为true.恢复都是false
 */
public class TypeItem {
    //分类id
    public String sort_id = "";
    //分类名字
    public String sort_name = "";

    /**
     * is_select holds the text "false" or "true", not a boolean, so compare it with equals.
     */
    public String is_select = "false";
    /**
     * 分类选择刷新
     * 默认是0
     * 选择刷新
     *	  药品搜索框内搜索：Keywords上传商品名称或商品ID查询商品，其他参数为默认值（sort_id为0，sort_select为1，价格排序为默认升序）；
                        加入购物车：更新所有页面中对应商品，数量加1
     */
    public String sort_select = "0";
}
