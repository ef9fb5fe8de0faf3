/*
 * Pairs a message with a type code, both starting empty, and prints them in toString.
 */
package com.cysatia.yaodian.model;

/**
 * 跳转大广告页面
 * 需要登录时，跳去登录页面
 *
 */
public class WebGotoPage {
	/**
	 * 跳转至大广告页面
	 */
	public String message = "";
	/**
	 * 当type值为1时，代表需要登录时，跳去登录页面
	 */
	public String type = "";
	@Override
	public String toString() {
		return "WebGotoPage [message=" + message + ", type=" + type + "]";
	}
}
