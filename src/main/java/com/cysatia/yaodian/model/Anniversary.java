/*
 * Carries an image URL, an aspect ratio, a link URL and a title, and converts the ratio text to a
 * float.
 */
package com.cysatia.yaodian.model;

public class Anniversary {
    public String image_url = "";
    public String aspect_ratio = "";
    public String url_anniversary = "";
    public String title_anniversary = "";

    /**
     * Reads aspect_ratio as an integer in hundredths, so "150" gives 1.5. On an empty or
     * non-integer value the exception is swallowed and the default 2 is returned.
     */
    public float getAspectRatio() {
        float ratio = 2;
        try {
            ratio = Integer.parseInt(aspect_ratio) * 1.0f / 100;
        } catch (Exception e) {
        }
        return ratio;
    }

    @Override
    public String toString() {
        return "Anniversary{" +
                "image_url='" + image_url + '\'' +
                ", aspect_ratio='" + aspect_ratio + '\'' +
                ", url_anniversary='" + url_anniversary + '\'' +
                ", title_anniversary='" + title_anniversary + '\'' +
                '}';
    }
}
