/*
 * Holds one staggered picture block: a title image, a border colour and width, total size, and a
 * list of ImgItem entries. Sizes arrive as strings and the getters turn them into numbers. Each
 * numeric getter falls back to a fixed value instead of throwing, so callers never see a
 * NumberFormatException.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题与边框，字符串，都直接转成int型数据了
 */

public class StaggeredPicItem {

    private String title_url = "";
    //标题宽的百分比
    private String title_width_per = "";
    //标题高的百分比
    private String title_height_per = "";
    //边框
    private String biankuang = "";
    //边框颜色
    private String biankuang_color ="";
    /**
     * Starts as an empty list, so a freshly built item returns an empty list here rather than
     * null.
     */
    private List<ImgItem> img_arr = new ArrayList<ImgItem>();
    
    //总宽度
    private String width_total = "";
    //总高度
    private String height_total = "";

    /**
     * An empty or null colour string falls back to white "#ffffff"; any other text is returned
     * without checking.
     */
    public String getBiankuang_color() {
        if(TextUtils.isEmpty(biankuang_color)){
           return "#ffffff";
        }
        return biankuang_color;
    }

    /**
     * Empty or non-integer text prints a stack trace and yields 0, e.g. "320" gives 320 and ""
     * gives 0; the height and title percent getters follow the same rule.
     */
    public int getWidth_total() {
    	try {
    		return Integer.parseInt(width_total);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
	}

	public int getHeight_total() {
		try {
    		return Integer.parseInt(height_total);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public String getTitle_url() {
        return title_url;
    }

    public int getTitle_width_per() {
    	try {
    		return Integer.parseInt(title_width_per);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

    public int getTitle_height_per() {
    	try {
    		return Integer.parseInt(title_height_per);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

    /**
     * Border width defaults to 10 both when the string is empty and when it is not an integer,
     * e.g. "3" gives 3 while "3px" and "" give 10.
     */
    public int getBiankuang() {
        if(TextUtils.isEmpty(biankuang)){
           return 10;
        }
        try {
            return Integer.parseInt(biankuang);
        } catch (Exception e) {
            e.printStackTrace();
            return 10;
        }
    }
    

    public List<ImgItem> getImg_arr() {
        return img_arr;
    }

	@Override
	public String toString() {
		return "StaggeredPicItem [title_url=" + title_url
				+ ", title_width_per=" + title_width_per
				+ ", title_height_per=" + title_height_per + ", biankuang="
				+ biankuang + ", biankuang_color=" + biankuang_color
				+ ", img_arr=" + img_arr + ", width_total=" + width_total
				+ ", height_total=" + height_total + "]";
	}
	
	
}
