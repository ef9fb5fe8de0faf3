/*
 * Serializable category record that can also carry a list of commodities, a price in hundredths
 * and a one-character sort key. first_zimu is filled either directly or by setTypeNamePinYin,
 * which takes the first character of the pinyin of category_name. compareTo then orders categories
 * by that key, with A–Z keys placed ahead of all others. getPrice turns the stored hundredths into
 * a two-decimal display string.
 */
package com.cysatia.yaodian.model;

import com.cysatia.yaodian.manager.third.PinYinManager;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Category implements Serializable, Comparable<Category> {
    public String category_id = "";
    public String category_name = "";
    public String category_img = "";
    public String category_type = "";
    public String category_url = "";
    public String category_title = "";
    public String category_index = "";
    public List<Commodity> drug_arr = new ArrayList<Commodity>();
    public String drug_count = "";
    private String price = "";
    public String form = "";
    public String is_hot = "0"; //0 Or 1 热门标签 (该标签可显示在热门商品中)
    /**
     * 列表中首字母 排序使用 。
     */
    public String first_zimu = "";

    /**
     * Divides the stored value by 100 and rounds half up to two places, so "1999" gives "19.99"
     * and "5" gives "0.05". An empty or non-numeric value prints the stack trace and yields
     * "0.00".
     */
    public String getPrice() {
        try {
            BigDecimal b = new BigDecimal(price);
            BigDecimal c = b.divide(BigDecimal.valueOf(100));
            return c.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.00";
    }


    public String getFirstZimu() {
        return first_zimu;
    }

    @Override
    public String toString() {
        return "Category{" +
                "category_id='" + category_id + '\'' +
                ", category_name='" + category_name + '\'' +
                ", category_img='" + category_img + '\'' +
                ", category_type='" + category_type + '\'' +
                ", category_url='" + category_url + '\'' +
                ", category_title='" + category_title + '\'' +
                ", category_index='" + category_index + '\'' +
                ", drug_arr=" + drug_arr +
                ", drug_count='" + drug_count + '\'' +
                ", price='" + price + '\'' +
                ", form='" + form + '\'' +
                ", is_hot='" + is_hot + '\'' +
                ", first_zimu='" + first_zimu + '\'' +
                '}';
    }

    /**
     * The first character picks the group. When both keys start with A–Z they compare as strings,
     * so "B" comes before "D". A key starting with A–Z sorts before one that does not, such as
     * "#", and two keys that both fall outside A–Z compare equal. Lowercase letters fall outside
     * A–Z.
     */
    @Override
    public int compareTo(Category another) {
        String mName, aName;
        mName = getFirstZimu();
        aName = another.getFirstZimu();

        if (mName.charAt(0) >= 'A' && mName.charAt(0) <= 'Z'
                && aName.charAt(0) >= 'A' && aName.charAt(0) <= 'Z') {
            return mName.compareTo(aName);
        } else if (mName.toCharArray()[0] >= 'A' && mName.toCharArray()[0] <= 'Z'
                && !(aName.toCharArray()[0] >= 'A' && aName.toCharArray()[0] <= 'Z')) {
            return -1;
        } else if (!(mName.toCharArray()[0] >= 'A' && mName.toCharArray()[0] <= 'Z')
                && aName.toCharArray()[0] >= 'A' && aName.toCharArray()[0] <= 'Z') {
            return 1;
        }
        return 0;
    }


    /**
     * Stores only the first character of PinYinManager's result for category_name, as a
     * one-character string.
     */
    public void setTypeNamePinYin() {
        String firstZimu = PinYinManager.getPinyin(category_name);
        first_zimu = firstZimu.charAt(0) + "";
    }

}
