/*
 * Holds a list of OftenAddressItem entries that starts empty.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class OftenAddress {
	public List<OftenAddressItem> often_address_arr = new ArrayList<OftenAddressItem>();
}
