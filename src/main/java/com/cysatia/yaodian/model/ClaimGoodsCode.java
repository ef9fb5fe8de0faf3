/*
 * Holds a code with its text, image and title, plus the description, image and URL used for
 * sharing, all strings.
 */
package com.cysatia.yaodian.model;

public class ClaimGoodsCode {
	public String claim_goods_code = "";
	public String claim_goods_text = "";
	public String claim_goods_image = "";
	public String claim_goods_title = "";
	public String claim_goods_share_describe = "";
	public String claim_goods_share_image = "";
	public String claim_goods_share_url = "";
	
	public ClaimGoodsCode() {
		super();
	}

}
