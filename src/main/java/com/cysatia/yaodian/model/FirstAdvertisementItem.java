/*
 * Wrapper for the list of home-page banners, empty by default.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图列表
 */
public class FirstAdvertisementItem {
	public List<FirstAdvertisement> first_advertisement_arr = new ArrayList<FirstAdvertisement>();
}
