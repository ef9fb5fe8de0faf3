/*
 * Holds search prompt suggestions in two forms: plain strings in info_arr and DrugPrompt entries
 * with remarks in info_arr_new.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明    :收索药品历史类型基本提示参数
 */
public class Prompt {
    /**
     * Plain-text suggestions; info_arr_new is the one to read first when it is filled.
     */
    public List<String> info_arr = new ArrayList<String>();
    /** 带备注信息,当请求成功后,请优先取此数据 */
    public List<DrugPrompt> info_arr_new=new ArrayList<DrugPrompt>();

    @Override
    public String toString() {
        return "Prompt [info_arr=" + info_arr + ", info_arr_new=" + info_arr_new + "]";
    }



}
