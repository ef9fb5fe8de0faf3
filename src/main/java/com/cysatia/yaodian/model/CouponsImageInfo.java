/*
 * Holds a coupon image URL and id plus a ratio string scaled by 100.
 */
package com.cysatia.yaodian.model;

public class CouponsImageInfo {
    public String image_url = "";//详细图片
    public String aspect_ratio = "";
    public String coupons_id = "";

    /**
     * "150" gives 1.5; any text parseInt rejects, including "1.5" or "", leaves 1.
     */
    public float getAspectRatio() {
        float i = 1;
        try {
            i = 1.00F * Integer.parseInt(aspect_ratio) / 100;
        } catch (Exception e) {
        }
        return i;
    }
}
