/*
 * Wraps a single key string, empty by default, and prints it in toString.
 */
package com.cysatia.yaodian.model;

public class Version {

	public String key = "";

	@Override
	public String toString() {
		return "Version [key=" + key + "]";
	}
}
