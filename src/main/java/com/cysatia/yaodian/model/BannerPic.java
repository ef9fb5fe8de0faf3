/*
 * Holds a banner image URL and the title and URL of a web page. The toString method quotes each
 * value.
 */
package com.cysatia.yaodian.model;

public class BannerPic {
    public String banner_url = "";
    public String banner_web_title = "";
    public String banner_web_url = "";

    @Override
    public String toString() {
        return "BannerPic{" +
                "banner_url='" + banner_url + '\'' +
                ", banner_web_title='" + banner_web_title + '\'' +
                ", banner_web_url='" + banner_web_url + '\'' +
                '}';
    }
}
