package com.cysatia.yaodian.model;

public class SeckillingTime
{
	/**用于标识 秒杀的时间，顺序按照服务器返回顺序 */

	/** 开始时间 (XX点时间) */
	public String seckilling_time_start = "";
	/** 0:即将开始 1：抢购中 2:已开始 */
	public String seckilling_state = "";
	/** 标识时间id */
	public String seckilling_time_id = "";
	/**秒杀时间 */
	public String value_time = "";
	/**
	 * 秒杀时间上方提示标题
	 * 限时秒杀结束时间,允许不返回标题(返回 结束标识和临近开始标识)
	 */
	public String value_title="";
	/**
	 * 获取秒杀车的状态显示
	 * 
	 * @return
	 */
	public String getSeckillingStateInfo()
	{
		// Only "1" and "2" have their own labels. "0", empty, null or any other value shows 即将开始.
		if ("1".equals(this.seckilling_state))
		{
			return ("抢购中");
		}else if ("2".equals(this.seckilling_state))
		{
			return ("已开始");
		} else
		{
			return ("即将开始");
		}
	}
}
