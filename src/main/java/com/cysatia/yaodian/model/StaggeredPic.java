/*
 * Holds the waterfall image list. Its getter returns the list itself, not a copy, so a caller's
 * changes alter this object.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 瀑布流图片
 * 
 */
public class StaggeredPic  {
    /** 瀑布流 图片*/
    private List<StaggeredPicItem> staggered_pic_arr = new ArrayList<StaggeredPicItem>();

    public List<StaggeredPicItem> getStaggered_pic_arr()
    {
        return staggered_pic_arr;
    }

    @Override
    public String toString() {
        return "StaggeredPic [staggered_pic_arr=" + staggered_pic_arr + "]";
    }
}
