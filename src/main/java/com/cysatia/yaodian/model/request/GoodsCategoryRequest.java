/*
 * Holds a category id and a category type. An empty id asks for the top-level categories, and the
 * type defaults to "0".
 */
package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 获取商品分类的请求参数
 * 
 * 
 */
public class GoodsCategoryRequest extends BaseModelPostRequest {

	public String type_id = ""; //分类id,如广东为id  则获取广东下的二级子项id，如果typeid为空，则获取一级子项
	
	public String type_type = "0"; // 分类类型 ：0：是获取公售列表，空或1：化妆品列表，2：中西药列表

}
