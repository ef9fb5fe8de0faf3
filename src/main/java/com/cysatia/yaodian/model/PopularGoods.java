/*
 * Wraps the popular goods as a list of Commodity items that starts empty; toString prints the
 * whole list.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门
 */
public class PopularGoods {
    /**
     * 热门商品
     */
    public List<Commodity> drug_list_arr = new ArrayList<Commodity>();

    @Override
    public String toString() {
        return "PopularGoods [drug_list_arr=" + drug_list_arr + "]";
    }

}
