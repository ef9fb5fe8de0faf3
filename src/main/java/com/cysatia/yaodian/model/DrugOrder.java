package com.cysatia.yaodian.model;

/**
 * 订单中的药品（字段暂未使用）
 */
public class DrugOrder {
}
