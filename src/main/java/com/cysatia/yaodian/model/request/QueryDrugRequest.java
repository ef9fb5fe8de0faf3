/*
 * Holds a drug search as paging, query text, category, sort text, screen filters and an
 * is_purchasing flag, and has a toString covering all of them.
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;
import com.cysatia.yaodian.model.Screen;

import java.util.ArrayList;
import java.util.List;

public class QueryDrugRequest extends BaseModelPostRequest {
	public String page = "20";
	public String page_index = "1";
	public String query = "";
	public String category = "";
	/**
	 * Default sort text is kept as is unless the caller replaces it.
	 */
	public String orderby = "compCount desc";
	/**
	 * Empty list by default; toString prints each Screen through that class's own toString.
	 */
	public List<Screen> screen_arr = new ArrayList<Screen>();
	public String is_purchasing = "";

	@Override
	public String toString() {
		return "QueryDrugRequest [page=" + page + ", page_index=" + page_index
				+ ", query=" + query + ", category=" + category + ", orderby="
				+ orderby + ", screen_arr=" + screen_arr + ", is_purchasing="
				+ is_purchasing + "]";
	}

}
