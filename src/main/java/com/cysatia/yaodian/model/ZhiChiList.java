/*
 * Holds an alert text and a list of RongInfo entries that starts empty.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class ZhiChiList 
{

    public String alert_text = "";

    public List<RongInfo> rong_info_list = new ArrayList<RongInfo>();
    
}
