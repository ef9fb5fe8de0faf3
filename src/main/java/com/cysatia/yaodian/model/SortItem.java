/*
 * Holds one top-level category entry: its id code, its name and the CategoryItem sub-categories
 * beneath it, printed together by toString.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class SortItem {
    /**
     * 保卫网返回对应 item_id:0 = 品牌 1 =类型 2 = 诊治
     */
    public String item_id = "";
    public String item_name = "";
    /**
     * 二级分类
     */
    public List<CategoryItem> categorys = new ArrayList<CategoryItem>();

    @Override
    public String toString() {
        return "SortItem [item_id=" + item_id + ", item_name=" + item_name + ", categorys=" + categorys + "]";
    }

}
