/*
 * Serializable holder for a list of OftenAddressItem entries that starts empty.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressSearchHistory implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public ArrayList<OftenAddressItem> mOftenAddressItemList = new ArrayList<>();
	
	public AddressSearchHistory() {
		super();
	}

}
