/*
 * Groups a list of RongInfo chat profiles with alert_text, which carries a notice when the service
 * agent is offline and stays empty otherwise.
 */
package com.cysatia.yaodian.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明	:融云聊天参数，融云聊天后台 相关参数，当服务器登陆异常时，直接链接融云聊天
 */
public class RongInfoList
{
	/**
	 * 如果用户联系的为客服功能，若客服在线时此处为空，若客服不在线则在此处提示信息
	 */
	public String alert_text="";
	/**
	 * 客服不在线的时候显示机器人
	 */
	public List<RongInfo> rong_info_list=new ArrayList<RongInfo>();

	@Override
	public String toString()
	{
		return "RongInfoList [alert_text=" + alert_text+ ", rong_info_list=" + rong_info_list
				 + "]";
	}

}
