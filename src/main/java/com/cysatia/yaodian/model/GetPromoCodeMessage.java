/*
 * Promo code check result: its type, a message and the promo details.
 */
package com.cysatia.yaodian.model;

/**
 * 优惠码校验结果
 */
public class GetPromoCodeMessage {
	public String promo_type = "";	//1只提示
	public String promo_message = "";
	public PromoInformationItem promo_information = new PromoInformationItem();
}
