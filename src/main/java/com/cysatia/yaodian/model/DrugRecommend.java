package com.cysatia.yaodian.model;

/**
 * 药品推荐
 */
public class DrugRecommend {
}
