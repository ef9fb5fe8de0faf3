/*
 * Groups top-banner details, a brand count, a list of brands held as Category objects and a list
 * of banner pictures. Both lists start empty.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class BrandDic {
	public String brand_top_url = "";
	public String brand_top_web_url = "";
	public String brand_top_web_name = "";
	public String brand_count = "";
	public List<Category> brand_arr = new ArrayList<Category>();
	public List<BannerPic> banner_pic_arr = new ArrayList<BannerPic>();

	public String brand_top_type = "";
	public String brand_top_category_id = "";
	public String brand_top_category_name = "";

	public BrandDic() {
		super();
	}

}
