/*
 * Holds one key-value pair of filter data as two strings, printed by toString.
 */
package com.cysatia.yaodian.model;

public class Screen {

	public  String screen_key="";
	public  String screen_value="";
	@Override
	public String toString()
	{
		return "Screen [screen_key=" + screen_key + ", screen_value=" + screen_value + "]";
	}

}
