/*
 * Groups a web entrance, a web alert and a floating-window entry, each created up front so the
 * fields start non-null.
 */
package com.cysatia.yaodian.model;

public class SubmitOrderActivity 
{
	/**
	 * 当弹出类型为1时（直接进入浏览器）
	 */
	public GoWebEntrance go_web_entrance = new GoWebEntrance();
	/**
	 * 当弹出类型为2时（爆出提示）
	 */
	public GoWebAlert go_web_alert = new GoWebAlert();
	/**
	 * 弹出悬浮广告窗口
	 */
	public GoWebFloatingWindow go_web_floating_window = new GoWebFloatingWindow();	
}
