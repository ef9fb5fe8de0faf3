/*
 * Home-page ranking data: a list of ranking pages, empty until filled.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页排行榜
 */
public class DrugRank {
	public List<DrugRankItem> drug_rank_arr = new ArrayList<DrugRankItem>();
}
