/*
 * Image entry with a name, URL, update time and praise flag, all strings.
 */
package com.cysatia.yaodian.model;

public class TraceImgItem {

    public String img_name = "";

    //是否点赞 0 否 1 是
    public String is_praise = "";

    public String img_url = "";

    public String img_update_time = "";

}
