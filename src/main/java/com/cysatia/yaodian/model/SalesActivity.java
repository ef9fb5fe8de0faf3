/*
 * Serializable first-level discount data for the shopping cart: the raw discount ids plus the
 * per-drug, combo and anniversary lists. getFavorableIdArr reduces each id to its first character,
 * which per the field note marks the discount type (f, s, d or a).
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车第一级 优惠信息
 */
public class SalesActivity implements Serializable {

    /**
     * A fixed version id keeps serialized cart data readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 单个优惠对应的点击优惠的Id,对应的是 第一个元素(优惠类型), 类型(单个商品)
     * 优惠类型:  f:单个优惠(降价，赠品，个数赠品) s:组合优惠 d :满减优惠 a:周年优惠
     * 121612639 fs   121612639 prefrential favorable_id
     */
    public List<String> favorable_id_arr = new ArrayList<String>();
    //类型(单个商品)
    public List<DrugActivityInfo> drug_activity_arr = new ArrayList<DrugActivityInfo>();
    /**
     * 组合优惠
     */
    public List<Combo> affiliation_arr = new ArrayList<Combo>();
    /**
     * 周年优惠
     */
    public List<Anniversary> anniversary_arr = new ArrayList<Anniversary>();


    /**
     * Skips null or empty ids, so the result can be shorter than favorable_id_arr: ["f123", "",
     * "d9"] yields ["f", "d"]. It returns a new list every time, which may be empty.
     */
    public List<String> getFavorableIdArr() {
        List<String> temp = new ArrayList<String>();
        try {
            for (int i = 0; i < favorable_id_arr.size(); i++) {
                if (!TextUtils.isEmpty(favorable_id_arr.get(i))) {
                    // Concatenating with "" turns the char into a one-letter String.
                    temp.add("" + favorable_id_arr.get(i).charAt(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Prints the raw ids, not the type letters.
     */
    @Override
    public String toString() {
        return "SalesActivity{" +
                "favorable_id_arr=" + favorable_id_arr +
                ", drug_activity_arr=" + drug_activity_arr +
                ", affiliation_arr=" + affiliation_arr +
                ", anniversary_arr=" + anniversary_arr +
                '}';
    }
}
