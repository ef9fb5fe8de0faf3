/*
 * Serializable list of image entries shown after placing an order, starting empty.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单后图片入口
 */
public class GoWebEntrance implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<GoWebImageInfo> go_web_entrance_arr = new ArrayList<GoWebImageInfo>();
}
