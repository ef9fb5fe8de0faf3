/*
 * Serializable image entry for the home navigation area, carrying the image type, url and name
 * plus the id and name of the linked category.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 类说明   首页导航 --- 上方右 使用
 */
public class SpecialImgItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String img_type = "";//图片类型
    public String img_url = "";//图片地址
    /**
     * 图片名称
     */
    public String img_name = "";
    /**
     * 保卫网类型 对应id
     */
    public String category_id = "";
    /**
     * 保卫网类型 名称
     */
    public String category_name = "";


    /**
     * Leaves out img_type, so two entries that differ only in type print the same.
     */
    @Override
    public String toString() {
        return "SpecialImgItem [img_url=" + img_url + ", img_name=" + img_name + ", category_id=" + category_id + ", category_name=" + category_name + "]";
    }

}
