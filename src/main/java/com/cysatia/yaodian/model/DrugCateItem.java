/*
 * Holds one drug category's id and name, both empty by default.
 */
package com.cysatia.yaodian.model;

public class DrugCateItem {
public String drug_cate_id = "";
public String drug_cate_name = "";
}
