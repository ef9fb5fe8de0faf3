/*
 * Holds a URL and a title as strings, empty by default. The toString method quotes both.
 */
package com.cysatia.yaodian.model;

public class BrandingWallWeb {
    public String branding_wall_url = "";
    public String branding_wall_title = "";

    @Override
    public String toString() {
        return "BrandingWallWeb{" +
                "branding_wall_url='" + branding_wall_url + '\'' +
                ", branding_wall_title='" + branding_wall_title + '\'' +
                '}';
    }
}
