/*
 * Holds a custom drug entry as strings: a type code defaulting to "2", plus id, title,
 * description, standard and image URL.
 */
package com.cysatia.yaodian.model;

// 判断类型
// 1.药品
// 2.自定义药品
// 3.活动
// 4.网页

public class CustomDrug {
    public String type = "2";
    public String durg_id = "";
    public String drug_title = "";
    public String drug_describe = "";
    public String drug_standard = "";
    public String drug_img_url = "";

    /**
     * The label printed is MessageCustomDrug, not CustomDrug.
     */
    @Override
    public String toString() {
        return "MessageCustomDrug [type=" + type + ", durg_id=" + durg_id + ", drug_title=" + drug_title
                + ", drug_describe=" + drug_describe + ", drug_standard=" + drug_standard + ", drug_img_url="
                + drug_img_url + "]";
    }

}
