package com.cysatia.yaodian.model.areainfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区
 *
 */
public class AreaInfo implements Serializable  {

	/**
	 * 每一个地区项--省  如 广东
	 */
	public String name = "";
	
	/**
	 * 省下的所有城市   如  广东下面的深圳，广州，等等
	 */
	public List<City> city = new ArrayList<City>();

	/**
	 * 每一个城市项 如 深圳
	 *
	 */
	public class City implements Serializable {
		/**
		 * 城市名称
		 */
		public String name = "";

		/**
		 * 地区列表
		 */
		public List<String> area = new ArrayList<String>();
	}
	
}
