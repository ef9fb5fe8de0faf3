/*
 * Carries one product as the server sends it, mostly as strings with non-null defaults; only
 * pic_path_arr and seckilling_state start null. Most money fields are private whole-number strings
 * that getters divide by 100 and print with two decimals. Percentage and ratio strings become
 * display text or doubles. Each numeric getter catches its parse failure, prints the stack trace
 * and returns a fixed fallback, so bad data shows as zero or a default instead of throwing.
 */
package com.cysatia.yaodian.model;

import android.text.TextUtils;

import com.cysatia.yaodian.utils.LogUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Commodity implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<String> pic_path_arr;
	public String seckilling_state;
	public String drug_id = "";// 商品id
	public String pic_path = "";// 图片
	public String show_name = "";// 名称
	public String product_all_name = "";// 全称
	public String indication = "";// 适应症
	public List<DrugSalesInfo> sales_info_arr = new ArrayList<DrugSalesInfo>();
	private String cost_price = "";// 原价
	private String price_cost = "";// 成本价格(用于优惠券逻辑)
	/**
	 * The default "00" reads as 0.00, so getPrice returns "0.00", getPriceDa "0" and getPriceXiao
	 * "00" when no price has been set.
	 */
	private String price = "00";// 现价
	public String sales_volume = "";// 售出
	public String discuss = "";// 评论
	public String iscollect = "";// "1"收藏
	public String state = "1";// 1在架0不在架
	public String lack_state = "";// 0缺药1暂无
	public String lack_state_pic = "";// 图标
	public String lack_title = "";// 暂无提示框
	public String lack_webtitle = "";// 暂无web
	public String lack_weburl = "";
	public String standard = "";// 规格
	public String production = "";// 规格生产厂家
	private String drug_type = "";// 商品标签
	public List<DrugActivityInfo> drug_activity_arr = new ArrayList<DrugActivityInfo>();// 活动信息
	public String shop_count = "";// 数量
	private String price_count = "";// 总价
	public String pattern = "";// 赠品模式
	public String is_shopping = "";// 是否可以添加至购物车
	public String is_purchasing = "";// 是否可以代购
	public List<String> purchasing_arr = new ArrayList<String>();
	public String is_select = "1";// 是否选择
	public String is_auxiliary = "0";// 是否辅助商品，默认1为辅助商品
	public String level = "5";// 商品评分，只显示数值默认为5
	public String is_limit = "0";// 是否加入限时抢购商品
	public String limit_common = "";// 原价，带￥符号
	public String limit_common_count = "";// 原价 数量
	private String limit_count_price = "";// 合计
	public String drug_attached_type = "";// 搭配购标识
	public String drug_seckilling_color = "";// 秒杀button文字颜色
	public String drug_seckilling_bg_color = "";// 秒杀button背景色
	public String seckilling_count = "";// 秒杀button文字
	public String seckilling_percentage = "";// 秒杀件数百分比
	public String sold_percentage = "";// 已售百分比
	public String is_special = "";// 是否特药
	public String is_prescription = "";// 是否有电子处方笺逻辑
	public String prescription_title = "";// 电子处方笺提示框标题
	public String prescription_url = "";// 电子处方笺提示框Url
	public String anniversary_image = "";// 天猫大牌日入口图片
	public String aspect_ratio = "";// 宽高比，乘以100
	/**
	 * Only the first character is read in this class, by isAddShopping.
	 */
	public String drug_submit_type = "11100";// 第一位是加入购物车第二位是加入代购第三位是确认收货,没有的,一样按照不显示处理
	public String receive_coupon_info = "";// 领取优惠券提示
	public String ykd_logo_url = "";// 本日热销图标
	public String drug_show_image_big = "";// 单人特价
	public String drug_show_image_small = "";// 单人特价立减
	public String drug_show_image_big_double = "";// 套装特价买1送1
	public String drug_show_image_small_double = "";// 套装特价立减
	public String rank_lable = "";// 抗感冒类热销排行榜
	public String drug_show_image_center = "";// 新品，免费
	public String drug_show_image_center_second = "";// 优惠
	public String drug_seckilling_time = "";// 客户端按钮对应文字内容1一直显示 2距离开始结束时间10分钟内 3是活动
	public String drug_seckilling_title = "";// 秒杀按钮对应文字内容
	public String remind_state = "";//提醒状态 1 已提醒  0表示没提醒
	public List<PackageCate> package_cate_arr = new ArrayList<PackageCate>();
	public String drug_number = "";// 商品数量和单位
	public List<PackageCateItem> course_arr = new ArrayList<PackageCateItem>();//课程信息
	public List<PackageCateItem> course_arr_alert = new ArrayList<PackageCateItem>();//课程信息
	public String alert_course = "0";// 是否弹出课程选择
	public List<GroupDrug> group_sub_drug = new ArrayList<GroupDrug>();
	public String pharmacy_info = "";
	public List<PackageCateItem> common_package_arr = new ArrayList<PackageCateItem>();
	public String alert_type = "";//弹出提示框方式 0推荐选择商品 1课程提示商品
	public String package_solo_price = "";
	public String drug_number_img = "";
	public String taocan_id = "";//套装id
	public String is_taocan_select = "1";//是否选择
	public String is_xiugai = "0";//是否可修改商品数量
	
	

	public String index_tag = ""; // 首页商品在ListView中的显示位置

	/**
	 * Empty or null returns "0.00" without parsing; otherwise "1999" becomes "19.99". Dividing by
	 * 100 always terminates, so half-up rounding only trims inputs that already carry decimals,
	 * e.g. "12.345" gives "0.12".
	 */
	public String getCostPrice() {
		try {
			if (TextUtils.isEmpty(cost_price)) {
				return "0.00";
			}
			return new BigDecimal(cost_price).divide(
					BigDecimal.valueOf(100)).setScale(2,
					BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	

	public String getPriceCost() {
		try {
			if (TextUtils.isEmpty(price_cost)) {
				return "0.00";
			}
			return new BigDecimal(price_cost).divide(
					BigDecimal.valueOf(100)).setScale(2,
					BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	/**
	 * Takes the digits before the dot of the two-decimal price, e.g. "1999" gives "19", while
	 * getPriceXiao gives the "99" after it, so the two parts can be shown separately.
	 */
	public String getPriceDa() {
		try {
			return new BigDecimal(price).divide(BigDecimal.valueOf(100))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
					.split("[.]")[0];
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * Normal results always have two digits, but the failure fallback is the single character "0".
	 */
	public String getPriceXiao() {
		try {
			return new BigDecimal(price).divide(BigDecimal.valueOf(100))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
					.split("[.]")[1];
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	public String getPrice() {
		try {
			return new BigDecimal(price).divide(BigDecimal.valueOf(100)).setScale(2,
					BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	/**
	 * Multiplies the unit price by count before the one division, e.g. price "1250" and count 3
	 * give 3750 / 100 = "37.50"; count is not checked, so 0 gives "0.00".
	 */
	public String getPriceCount(int count) {
		try {
			return new BigDecimal(price).multiply(BigDecimal.valueOf(count)).divide(
					BigDecimal.valueOf(100))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	/**
	 * Splits the comma-separated tag list and logs the raw value on each call. An empty drug_type
	 * yields a one-element array holding "", so callers see length 1, not 0.
	 */
	public String[] getDrugType() {
		LogUtils.i("===", "==drug_type-->" + drug_type);
		if (drug_type == null) {
			return new String[] {};
		}
		String[] strings = drug_type.split("[,]");
		if (strings == null) {
			return new String[] {};
		}
		return strings;
	}

	/**
	 * Reads the stored price_count total instead of computing it from price, unlike the overload
	 * above.
	 */
	public String getPriceCount() {
		try {
			return new BigDecimal(price_count).divide(
					BigDecimal.valueOf(100))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	/**
	 * Falls back to 1, not 0, when shop_count is empty or not an integer, e.g. "" or "2.5".
	 */
	public int getShopCount() {
		try {
			return Integer.parseInt(shop_count);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 1;
	}

	public String getLimitCountPrice() {
		try {
			return new BigDecimal(limit_count_price).divide(
					BigDecimal.valueOf(100)).setScale(2,
					BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	/**
	 * Treats the value as hundredths of a percent: "4500" × 0.01 = 45.0, returned as "45.0" in
	 * Double's text form rather than fixed to two decimals. Above 100 gives "100", below 0 gives
	 * "0", unparsable input "0.00".
	 */
	public String gerSeckillingPercentage() {
		try {
			double i = Double.parseDouble(seckilling_percentage) * 0.01;
			if (i > 100) {
				return "100";
			}
			if (i < 0) {
				return "0";
			}
			return "" + i;
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	/**
	 * Same stored value as a fraction of 1: "4500" / 10000 = 0.45, with no clamping, so "12000"
	 * gives 1.2.
	 */
	public double gerSeckillingPercentageDouble() {
		try {
			double i = Double.parseDouble(seckilling_percentage);
			return i / 10000;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * BigDecimal form for sold_percentage: "4500" gives "45.00", with no clamping to 0–100.
	 */
	public String gerSoldPercentage() {
		try {
			return new BigDecimal(sold_percentage).divide(BigDecimal
					.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

	public double gerSoldPercentageDouble() {
		try {
			double i = Double.parseDouble(sold_percentage);
			return i / 10000;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Stored as the ratio × 100, so "150" gives 1.5; empty or bad input gives 2.
	 */
	public double getAspect_Ratio() {
		try {
			double i = Double.parseDouble(aspect_ratio);
			return i / 100;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	/**
	 * Empty or null allows adding to the cart. Otherwise only the first flag counts: "11100" gives
	 * true, "01100" false. The empty check must come first, since substring(0, 1) throws on "".
	 */
	public boolean isAddShopping() {
		if (TextUtils.isEmpty(drug_submit_type)) {
			return true;
		}
		if ("1".equals(drug_submit_type.substring(0, 1))) {
			return true;
		}
		return false;
	}

	/**
	 * Converts like getPrice, though this field is public and can be set directly: "3600" gives
	 * "36.00".
	 */
	public String getPackageSoloPrice() {
		try {
			return new BigDecimal(package_solo_price).divide(BigDecimal.valueOf(100))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "0.00";
		}
	}

}
