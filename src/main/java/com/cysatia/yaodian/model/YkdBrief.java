/*
 * Holds two URL strings, a brief page and a protocol page, both empty by default.
 */
package com.cysatia.yaodian.model;

/**
 * 简介与服务条款链接地址
  */
public class YkdBrief {
	public String ykd_brief_url = "";

	public String ursr_protocol_url = "";
}
