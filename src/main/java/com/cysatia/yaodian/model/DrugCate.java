/*
 * Wraps the drug category list, which starts empty rather than null.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class DrugCate {
public List<DrugCateItem> drug_cate_arr = new ArrayList<DrugCateItem>();
}
