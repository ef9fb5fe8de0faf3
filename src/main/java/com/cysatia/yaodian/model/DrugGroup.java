package com.cysatia.yaodian.model;

/**
 * 药品分组（列表中字段暂未使用）
 */
public class DrugGroup {
}
