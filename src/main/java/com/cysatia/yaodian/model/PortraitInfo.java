/*
 * Holds a list of PortraitInfoItem avatar entries, which starts empty.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class PortraitInfo {
    public List<PortraitInfoItem> portrait_arr = new ArrayList<PortraitInfoItem>();

}
