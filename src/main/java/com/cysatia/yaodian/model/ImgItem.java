/*
 * Describes one home-page image tile: its URL, its jump target, and its position and size as
 * block-ratio strings. The four layout getters parse those strings to int on every call. The jump
 * getters return the raw strings.
 */
package com.cysatia.yaodian.model;

/**
 * 首页图片实体类
 * <br>
 * <B>描述:</B>
 */
public class ImgItem {
	/**
	 * 图片地址
	 */
	private String img_url = "";
	
	/**
	 * 图片x坐标位置（割块比例）
	 */
	private String index_x_per = "";
	/**
	 * 图片y坐标位置（割块比例）
	 */
	private String index_y_per = "";
	/**
	 * 图片宽度（割块比例）
	 */
	private String img_width_per = "";
	/**
	 * 图片高度（割块比例）
	 */
	private String img_height_per = "";
	
	/**
	 * 要跳转的类型
	 */
	private String goto_type = "";
	/**
	 * 跳转专区对应id
	 */
	private String identify_id = "";
	/**
	 * 跳转专区对应name
	 */
	private String identify_name = "";
	/**
	 * web_url
	 */
	private String web_url = "";
	
	
	public String getGoto_type() {
		return goto_type;
	}
	public String getIdentify_id() {
		return identify_id;
	}
	public String getIdentify_name() {
		return identify_name;
	}
	public String getWeb_url() {
		return web_url;
	}
	/**
	 * 获取图片地址
	 * @return
	 */
	public String getImg_url() {
		return img_url;
	}
	/**
	 * 图片x坐标位置（割块比例）
	 * @return
	 */
	public int getIndex_x_per() {
		// Parsing happens on every call; an empty or non-numeric value prints a stack trace and
		// yields 0, and the y, width and height getters behave the same way. Example: "25" gives
		// 25, while "" and "2.5" both give 0.
		try{
			return Integer.parseInt(index_x_per);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 图片y坐标位置（割块比例）
	 * @return
	 */
	public int getIndex_y_per() {
		try{
			return Integer.parseInt(index_y_per);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 *  图片宽度（割块比例）
	 * @return
	 */
	public int getImg_width_per() {
		try{
			return Integer.parseInt(img_width_per);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * 图片高度（割块比例）
	 */
	public int getImg_height_per() {
		try{
			return Integer.parseInt(img_height_per);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Prints all nine raw string fields, not the parsed ints.
	 */
	@Override
	public String toString() {
		return "ImgItem [img_url=" + img_url + ", index_x_per=" + index_x_per
				+ ", index_y_per=" + index_y_per + ", img_width_per="
				+ img_width_per + ", img_height_per=" + img_height_per
				+ ", goto_type=" + goto_type + ", identify_id=" + identify_id
				+ ", identify_name=" + identify_name + ", web_url=" + web_url
				+ "]";
	}

}
