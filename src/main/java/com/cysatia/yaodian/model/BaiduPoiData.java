/*
 * Holds a list of PoiDataItem entries and one AddressComponent, both non-null from construction.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class BaiduPoiData {
	public List<PoiDataItem> pois = new ArrayList<PoiDataItem>();
	public AddressComponent addressComponent = new AddressComponent();

	
	
	public BaiduPoiData() {
		super();
	}

}
