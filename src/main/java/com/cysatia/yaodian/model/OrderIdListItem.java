/*
 * Holds a list of order id strings, created empty.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class OrderIdListItem {
	public List<String> orderIdList = new ArrayList<String>();
}
