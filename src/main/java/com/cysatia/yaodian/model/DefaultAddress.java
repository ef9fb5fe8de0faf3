/*
 * Holds a delivery address together with its pharmacy, all as strings. Getters reshape them for
 * display: masking the phone, splitting the area on hyphens and mapping the label code to a word.
 * The obtain type is gated by support_collect and read by getDetail_add, so whether the detail
 * line shows the street or the pharmacy name depends on both fields.
 */
package com.cysatia.yaodian.model;

public class DefaultAddress {
    public String add_id = "";    //默认地址ID
    public String user_name = "";
    public String user_phone = "";
    public String area_id = "";
    public String area = "";
    public String detail_add = "";    //  1标识自取时候 用药店名字替换
    public String pharmacy_id = "";
    public String pharmacy_name = "";
    public String pharmacy_img_logo = "";
    public String pharmacy_add = "";
    public String pharmacy_time = "";
    public String pharmacy_phone = "";
    public String house_number = "";
    public String pharmacy_certificate_url = "";
    public String pos_index = "";
    public String is_purchasing = "";
    public String purchasing_log = "";
    public String pharmacy_message = "";
    public String pharmacy_search_webname = "";
    public String pharmacy_search_weburl = "";
    public String pharmacy_search_type = "";
    public String pharmacy_search_placeholder = "";    //搜索框标注信息
    public String support_collect = "0";    //0标识该地区没有自取  1标识该地区支持自取 默认为0
    public String collect_is_show = "0";    //0标识默认选择白拿地址  1标识默认选中自取地址
    private String current_obtain_type = "0";    //0标识邮寄   1标识自取
    public String user_sex = "";    //0表示男士提示“先生”, 1表示女士"女士" else 不显示
    public String user_label = "";    //用户标签 0 ->“家” , 1 -> "公司", 2 -> "学校",

    /**
     * An 11-character number such as 13812345678 becomes 138****5678; null or any other length
     * gives "".
     */
    public String getStarUserPhone() {
        if (user_phone != null && user_phone.length() == 11) {
            StringBuilder sb = new StringBuilder();
            sb.append(user_phone.trim().substring(0, 3));
            sb.append("****");
            sb.append(user_phone.trim().substring(7));
            return sb.toString();
        }
        return "";
    }

    /**
     * Drops every hyphen, e.g. "A-B" gives "AB".
     */
    public String getArea() {
        return area.replaceAll("-", "");
    }

    /**
     * With no hyphen the whole area comes back; an empty area gives "".
     */
    public String getAreaLeft() {
        String[] strings = area.split("[-]");
        if (strings != null && strings.length > 0) {
            return strings[0];
        }
        return "";
    }

    /**
     * Second part only, e.g. "A-B-C" gives "B"; "" when there is no hyphen.
     */
    public String getAreaRight() {
        String[] strings = area.split("[-]");
        if (strings != null && strings.length > 1) {
            return strings[1];
        }
        return "";
    }

    /**
     * Shows pharmacy_name only when the effective obtain type is "1", which also needs
     * support_collect to be "1".
     */
    public String getDetail_add() {
        if ("1".equals(getCurrent_obtain_type())) {
            return pharmacy_name;
        }
        return detail_add;
    }

    /**
     * Strips a leading copy of the second area part, e.g. area "A-B" and detail "B Road 5" give "
     * Road 5". With no hyphen the prefix is "", so the detail comes back whole.
     */
    public String getDetailAdd() {
        if (detail_add.startsWith(getAreaRight())) {
            return detail_add.substring(getAreaRight().length());
        }
        return detail_add;
    }

    public void setCurrent_obtain_type(String current_obtain_type) {
        this.current_obtain_type = current_obtain_type;
    }

    /**
     * A "1" stored through the setter is reported only while support_collect is "1"; otherwise
     * this returns "0".
     */
    public String getCurrent_obtain_type() {
        if ("1".equals(support_collect)) {
            return current_obtain_type;
        }
        return "0";
    }

    /**
     * Codes other than "0", "1" and "2" give an empty label.
     */
    public String getUserLabel() {
        String text = "";
        if ("0".equals(user_label)) {
            text = "家";
        } else if ("1".equals(user_label)) {
            text = "公司";
        } else if ("2".equals(user_label)) {
            text = "学校";
        }
        return text;
    }

}
