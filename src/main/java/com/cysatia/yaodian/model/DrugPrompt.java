/*
 * One search suggestion: a drug name plus its brands, both empty by default.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想提示
 */
public class DrugPrompt {
	public String drug_name = "";	//药品名称
	public List<String> drug_brand_arr = new ArrayList<String>();	//品牌
}
