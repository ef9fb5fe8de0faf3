/*
 * Wraps a list of DrugCombItem entries, starting empty rather than null.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

public class DrugComb {
public List<DrugCombItem> drug_comb_arr = new ArrayList<DrugCombItem>();
}
