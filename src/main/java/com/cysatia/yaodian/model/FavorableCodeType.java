package com.cysatia.yaodian.model;

/**
 * 兑换码兑换结果
 */
public class FavorableCodeType {
	public String code_type = "";	//1成功 0失败
	public String message = "";
}
