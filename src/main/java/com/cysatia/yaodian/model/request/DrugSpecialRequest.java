package com.cysatia.yaodian.model.request;

import com.cysatia.yaodian.base.BaseModelPostRequest;

public class DrugSpecialRequest extends BaseModelPostRequest {
	
	/** 药品专场标示
   		1：     特价专场，2：超低价 专场，3：保健品专场，4：隐形眼镜专场，5：眼霜专场，6：护肤品专场 
   		7：彩妆专场 8：美发专场 9：丝袜内衣专场 10：男士专场 11：母婴专场 12 超级满减专场 13 套餐优惠 
	 */
	public String type = "";
	
	/**
	 * type takes codes 1 to 13 as listed; paging defaults to 10 per page.
	 */
	public String page = "10";	            //每页显示多少条数据，默认10条
	public String page_index = "1";         //页码，默认是第一页

}
