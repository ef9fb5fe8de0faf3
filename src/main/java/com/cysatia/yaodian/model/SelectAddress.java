/*
 * Serializable delivery address chosen by the user. The private area string stores two parts
 * joined by a hyphen. setArea builds it, and getArea, getAreaLeft and getAreaRight read it back,
 * so those readers only agree when the value keeps that left-right form. getUserLabel maps label
 * codes 0, 1 and 2 to display text.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 类说明    :选择的地址信息
 */
public class SelectAddress implements Serializable {
    private static final long serialVersionUID = 1L;
    public String add_id = "";//地址ID
    public String user_name = "";
    public String user_phone = "";
    public String area_id = "";//省市,有就传
    /**
     * Read only through the getters below and written only by setArea, apart from toString.
     */
    private String area = "";//省市区中间用-号
    public String detail_add = "";//详细地址
    public String house_number = "";//门牌号
    public String area_pos = "";//经纬度
    public String is_default = "0";//1代表为默认地址，其他不是默认地址
    public String pharmacy_id = "";//药店的id
    public String user_sex ="";
    public String user_label = "";//用户标签 0:家 1:公司 2:学校

    //0:家 1:公司 2:学校
    public String getUserLabel() {
        // Any code other than "0", "1" or "2", including null, leaves ds empty and returns "".
        String ds = "";
        if ("0".equals(user_label)) {
            ds = "家";
        } else if ("1".equals(user_label)) {
            ds = "公司";
        } else if ("2".equals(user_label)) {
            ds = "学校";
        }
        return ds;
    }


    /**
     * Removes every hyphen, so "A-B" becomes "AB".
     */
    public String getArea() {
        String ds = "";
        ds = area.replaceAll("[-]", "");
        return ds;
    }

    /**
     * Returns the part before the first hyphen. With no hyphen this is the whole string, and an
     * empty area gives "".
     */
    public String getAreaLeft() {
        String ds = "";
        String[] arr = area.split("[-]");
        if (arr.length > 0) {
            ds = arr[0];
        }
        return ds;
    }

    /**
     * Returns the part between the first and second hyphen: "A-B-C" gives "B", and "A" with no
     * hyphen gives "".
     */
    public String getAreaRight() {
        String ds = "";
        String[] arr = area.split("[-]");
        if (arr.length > 1) {
            ds = arr[1];
        }
        return ds;
    }

    /**
     * The parts are not checked: a hyphen inside left would shift what getAreaRight returns, and a
     * null part becomes the text "null".
     */
    public void setArea(String left, String right) {
        this.area = left + "-" + right;
    }


    /**
     * Shows area with its hyphens, unlike getArea.
     */
    @Override
    public String toString() {
        return "SelectAddress{" +
                "add_id='" + add_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_phone='" + user_phone + '\'' +
                ", area_id='" + area_id + '\'' +
                ", area='" + area + '\'' +
                ", detail_add='" + detail_add + '\'' +
                ", house_number='" + house_number + '\'' +
                ", area_pos='" + area_pos + '\'' +
                ", is_default='" + is_default + '\'' +
                ", pharmacy_id='" + pharmacy_id + '\'' +
                ", user_sex='" + user_sex + '\'' +
                ", user_label='" + user_label + '\'' +
                '}';
    }
}
