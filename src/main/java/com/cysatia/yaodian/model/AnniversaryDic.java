/*
 * Holds an image URL plus the type, name, web address and directory id of where it leads. All are
 * strings, empty by default, and toString prints them in brackets.
 */
package com.cysatia.yaodian.model;

public class AnniversaryDic {
    public String image_url = "";
    public String image_go_type = "";
    public String image_go_name = "";
    public String image_go_web = "";
    public String image_go_dir_id = "";

    @Override
    public String toString() {
        return "AnniversaryDic [image_url=" + image_url + ", image_go_type="
                + image_go_type + ", image_go_name=" + image_go_name
                + ", image_go_web=" + image_go_web + ", image_go_dir_id="
                + image_go_dir_id + "]";
    }
}
