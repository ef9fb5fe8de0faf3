/*
 * Holds a brand id and an image string, both printed by toString.
 */
package com.cysatia.yaodian.model;

public class BrandListItem {
	public String brand_id = "";
	public String brand_img = "";

	@Override
	public String toString() {
		return "BrandListItem [brand_id=" + brand_id + ", brand_img="
				+ brand_img + "]";
	}
	

}
