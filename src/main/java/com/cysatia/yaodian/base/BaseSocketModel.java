/*
 * Plain holder for number, time, code and message name, all empty by default.
 */
package com.cysatia.yaodian.base;

public class BaseSocketModel {
	public String num = "";
	public String time = "";
	public String code = "";
	public String message_name = "";
}
