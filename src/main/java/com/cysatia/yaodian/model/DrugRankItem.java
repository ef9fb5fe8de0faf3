/*
 * One ranking page: its background image and the drugs shown on it.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜每一页
 */
public class DrugRankItem {
	public String drug_rank_bg_url = "";	//背景图
	public List<Commodity> drug_arr = new ArrayList<Commodity>();
}
