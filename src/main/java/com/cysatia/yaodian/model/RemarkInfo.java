/*
 * Serializable remark prompt made of a title, two button labels and the text currently chosen.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

public class RemarkInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String remark_title = "";
    public String remark_btn_1 = "";
    public String remark_btn_2 = "";
    /**
     * Copies the value remark_btn_2 holds when the instance is created; assigning remark_btn_2
     * later does not update it.
     */
    public String current_text = remark_btn_2;


}
