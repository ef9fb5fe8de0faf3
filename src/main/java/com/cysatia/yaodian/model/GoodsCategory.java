/*
 * Holds one first- or second-level goods category as string fields and sorts categories by an
 * initial letter. setTypeNamePinYin fills first_zimu from type_name, and compareTo then reads that
 * letter, so it must be called on every element before sorting. With the default empty first_zimu,
 * compareTo throws StringIndexOutOfBoundsException.
 */
package com.cysatia.yaodian.model;

import com.cysatia.yaodian.manager.third.PinYinManager;

import java.io.Serializable;

/**
 * 商品频道一级或二级目录<br>
 * <B>描述:</B>
 */
public class GoodsCategory implements Serializable, Comparable<GoodsCategory> {
	private static final long serialVersionUID = 1L;
	/**
	 * 类目id号
	 */
	public String type_id = "";
	/**
	 * 类目图片
	 */
	public String type_img = "";

	/**
	 * 是否有子类目
	 */
	public String subclass = "";
	/***
	 * 类目上的商品数量
	 */
	public String type_count = "";
	/**
	 * 类目名称
	 */
	public String type_name = "";
	/**
	 * 是否有孩子
	 */
	public String is_child = "";
	/**
	 * 是否跳转到类目
	 */
	public String is_goto_cata = "";
	public String category_type = "";
	public String category_url = "";
	public String category_title = "";

	/**
	 * Single-character sort key written by setTypeNamePinYin; it stays empty until that method
	 * runs.
	 */
	public String first_zimu = "";
	/**
	 * 用来标记是不是大分类（大分类是顶部第一个展示的，固定值）
	 */
	public String  type_type="0";


	public String getFirstZimu() {
		return first_zimu;
	}

	@Override
	public int compareTo(GoodsCategory another) {
		String XM = getFirstZimu();
		String YM = another.getFirstZimu();
		// Results by case: if both keys start with A–Z, ordinary string order applies; if only
		// this one does, -1, so letters sort before anything else; if only the other does, 1; if
		// neither does, 0. Example: "B" vs "#" gives -1, and "#" vs "%" gives 0.
		if (XM.charAt(0) >= 'A' && XM.charAt(0) <= 'Z' && YM.charAt(0) >= 'A' && YM.charAt(0) <= 'Z') {
			return XM.compareTo(YM);
		} else if ((XM.toCharArray()[0] >= 'A' && XM.toCharArray()[0] <= 'Z') && !(YM.toCharArray()[0] >= 'A' && YM.toCharArray()[0] <= 'Z')) {
			return -1;
		} else if ((XM.toCharArray()[0] >= 'A' && XM.toCharArray()[0] <= 'Z') || !(YM.toCharArray()[0] >= 'A' && YM.toCharArray()[0] <= 'Z')) {
			return 0;
		} else {
			return 1;
		}
	}

	public void setTypeNamePinYin() {
		// Keeps only the first character of what PinYinManager.getPinyin returns for type_name; an
		// empty result would make charAt(0) throw here.
		first_zimu = PinYinManager.getPinyin(type_name).charAt(0) + "";
	}

	@Override
	public String toString() {
		return "GoodsCategory{" +
				"type_id='" + type_id + '\'' +
				", type_img='" + type_img + '\'' +
				", subclass='" + subclass + '\'' +
				", type_count='" + type_count + '\'' +
				", type_name='" + type_name + '\'' +
				", is_child='" + is_child + '\'' +
				", is_goto_cata='" + is_goto_cata + '\'' +
				", category_type='" + category_type + '\'' +
				", category_url='" + category_url + '\'' +
				", category_title='" + category_title + '\'' +
				", first_zimu='" + first_zimu + '\'' +
				", type_type='" + type_type + '\'' +
				'}';
	}
}
