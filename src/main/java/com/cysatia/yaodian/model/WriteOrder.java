/*
 * Holds the order being filled in before submission: combos, cart lists split by promotion kind,
 * and summary amounts. Amount fields are private strings in cents, read through getters that
 * divide by 100 and round half-up to two places. Those getters return "0.00" when the text is
 * empty, null or not a number. The voucher amount is the only value with a setter, so it can be
 * replaced and then read either raw in cents or formatted.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WriteOrder implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * Every list here starts empty, so a fresh order has no null lists.
     */
    public List<WriteCombo> combo_arr = new ArrayList<WriteCombo>();

    /**
     * 赠品物品数据
     */
    public List<Commodity> donation_arr = new ArrayList<Commodity>();

    /**
     * 满返商品
     */
    public List<Commodity> full_arr = new ArrayList<Commodity>();

    /**
     * 普通购物车列表
     */
    public List<Commodity> putong_arr = new ArrayList<Commodity>();

    /**
     * 立减购物车列表
     */
    public List<Commodity> jian_arr = new ArrayList<Commodity>();

    /**
     * 换购购物车列表
     */
    public List<Commodity> huan_arr = new ArrayList<Commodity>();

    /**
     * 折商品购物车列表
     */
   public List<Commodity> zhe_arr= new ArrayList<Commodity>();
   
   /**
    * xx满xx返，急速达 1 专享
    */
   public String full_info = "";
   
   /**
    * 数量
    */
   public String drug_count = "";
   
   /**
    * 商品总额
    */
   private String shop_count_price = "";
   
   /**
    * 立减总额
    */
   private String order_minus_price = "";
   
   /**
    * 配送费
    */
   private String distribution_price = "";
   
   /**
    * -<font color='#502114'>45分钟送达</font>
    */
   public String distribution_info = "";
   
   /**
    * 应付金额
    */
   public String reality_price = "";
   
   /**
    * 满抵选择 2,3,10,11
    */
   public String full_voucher_info = "";
   
   /**
    * 立减选择 4,1,100
    */
   public String order_minus_info = "";
   
   /**
    * 抵用券抵用金额
    */
   private String voucher_price = "";
   
   /**
    * 要使用哪个抵用券 多个抵用券用','分隔
    */
   public String voucher_price_id = "";
   

   /**
    * 商品总额
    */
	public String getShopCountPrice() {
		// For example "12345" gives "123.45", and "100.5" becomes 1.005 and rounds half-up to
		// "1.01". The other amount getters follow the same steps.
		try {
			BigDecimal de_shopcountprice = new BigDecimal(shop_count_price);
			BigDecimal de_divide = de_shopcountprice.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}
	
	/**
	 * 立减总额
	 */
	public String getOrderMinusPrice() {
		try {
			BigDecimal de_orderminusprice = new BigDecimal(order_minus_price);
			BigDecimal de_divide = de_orderminusprice.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}
   
	/**
	 * 配送费
	 */
	public String getDistributionPrice() {
		try {
			BigDecimal de_distributionprice = new BigDecimal(distribution_price);
			BigDecimal de_divide = de_distributionprice.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/**
	 * 应付金额
	 */
	public String getRealityPrice() {
		try {
			BigDecimal de_realityprice = new BigDecimal(reality_price);
			BigDecimal de_divide = de_realityprice.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}
	
	/**
	 * 设置抵用金额
	 * @param price
	 */
	public void setVoucherPrice(String price)
	{
		// Stores the value unchanged, so it must already be in cents for getVoucherPrice to format
		// it; "500" later reads as "5.00".
		this.voucher_price = price;
	}
	
	/**
	 * 获取抵用券抵用金额,单位为分的原始值
	 */
	public String getVoucherPriceFen()
	{
		// Returns the stored string unformatted, e.g. "500" stays "500".
		return voucher_price;
	}

	/**
	 * 获取抵用券抵用金额
	 */
	public String getVoucherPrice()
	{
		// Formats whatever setVoucherPrice last stored; a null passed there also ends in the catch
		// and gives "0.00".
		try {
			BigDecimal de_voucherprice = new BigDecimal(voucher_price);
			BigDecimal de_divide = de_voucherprice.divide(BigDecimal.valueOf(100));
			return de_divide.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}
   
}
