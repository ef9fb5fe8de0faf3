/*
 * Describes one activity image, where it leads and its coupon state, and turns the stored aspect
 * ratio text into a number for layout.
 */
package com.cysatia.yaodian.model;

public class ActivityImageInfo {
	public String image_url = "";
	public String aspect_ratio = "";
	public String image_seat = "";
	public String image_go_type = "";
	public String image_go_name = "";
	public String image_go_web = "";
	public String image_go_dir_id = "";
	public String have_line = "";//0领取的券均已过期 1还有剩余
	public String yhq_get_state = "";//0为可领取 1已领取完 2活动已结束

	public boolean isBottomImg = false;

	/**
	 * Reads aspect_ratio as hundredths, so "150" gives 1.5. An empty or unparsable value prints
	 * the stack trace and returns 1.
	 */
	public double getAspectRatio(){
		double result = 1;

		try {
			result = Double.parseDouble(aspect_ratio);
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		result = result/100;

		return result;
	}

	public ActivityImageInfo() {
		super();
	}

}
