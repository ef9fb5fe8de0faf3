package com.cysatia.yaodian.model;

/**
 * 首页精华分区图片（字段暂未使用）
 */
public class FirstImgItem {
}
