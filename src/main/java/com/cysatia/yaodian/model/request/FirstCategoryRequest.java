package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

/**
 * 楼层第一级分类
 *
 */
public class FirstCategoryRequest extends BaseModelPostRequest{
	
}
