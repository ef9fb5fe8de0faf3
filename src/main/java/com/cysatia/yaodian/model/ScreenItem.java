/*
 * Describes one filter group: an id, its title and the TypeItem options listed under it, each
 * starting empty rather than null.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明    :数据处理model
 */
//筛选对应id和标题
public class ScreenItem {
    //对应的id(无)
    public String type_id = "";
    public String type_name = "";//筛选条件
    public List<TypeItem> type_arr = new ArrayList<TypeItem>();//筛选条件 列表

    @Override
    public String toString() {
        return "ScreenItem [type_id=" + type_id + ", type_name=" + type_name + ", type_arr=" + type_arr + "]";
    }

}
