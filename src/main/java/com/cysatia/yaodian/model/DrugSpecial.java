/*
 * Serializable drug topic: title, image and description, plus lists of topic image items and topic
 * drugs, all starting as empty values.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 药品专题（cx1）
 */
public class DrugSpecial implements Serializable {
	private static final long serialVersionUID = 1L;
	public String special_title = "";
	public String special_img = "";
	public String special_describe = "";
	public List<SpecialImgItem> special_item_arr = new ArrayList<SpecialImgItem>();
	public List<Commodity> special_drug_arr = new ArrayList<Commodity>();
}
