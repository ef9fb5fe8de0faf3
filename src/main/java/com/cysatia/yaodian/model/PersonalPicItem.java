/*
 * Image entry with a URL, an aspect ratio given as a percentage, and go-to fields; getAspectRatio
 * converts the ratio to a plain factor.
 */
package com.cysatia.yaodian.model;

public class PersonalPicItem {
    public String image_url = "";
    public String aspect_ratio = "";
    /**
     * Unlike the other fields, these two start as null, so toString prints "null" for them until
     * they are set.
     */
    public String image_go_type;
    public String image_go_weburl;
    public String image_go_webname = "";

    /**
     * Divides by 100, so "75" gives 0.75; an empty, null or non-numeric value gives 1.
     */
    public double getAspectRatio() {
        try {
            return Double.parseDouble(aspect_ratio) / 100;
        } catch (Exception e) {
            e.printStackTrace();
            return 1d;
        }
    }

    @Override
    public String toString() {
        return "PersonalPicItem{" +
                "image_url='" + image_url + '\'' +
                ", aspect_ratio='" + aspect_ratio + '\'' +
                ", image_go_type='" + image_go_type + '\'' +
                ", image_go_weburl='" + image_go_weburl + '\'' +
                ", image_go_webname='" + image_go_webname + '\'' +
                '}';
    }
}
