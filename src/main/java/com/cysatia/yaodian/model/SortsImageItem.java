/*
 * Holds a navigation image with its ratio and target fields; getAspectRatio reads the ratio as
 * hundredths.
 */
package com.cysatia.yaodian.model;

public class SortsImageItem {
    public String image_url = "";
    public String image_ratio = "";
    public String image_go_type = "";
    public String image_go_name = "";
    public String image_go_web = "";
    public String image_go_dir_id = "";

    // image_ratio 以百为单位，解析失败时默认为3
    public float getAspectRatio() {
        float f = 3;
        try {
            // "150" gives 1.5. A non-integer such as "1.5", or an empty string, fails parseInt and
            // leaves the default 3.
            f = (Integer.parseInt(image_ratio) * 1.f / 100);
        } catch (Exception e) {

        }
        return f;
    }
}
