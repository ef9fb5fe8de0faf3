package com.cysatia.yaodian.model;

/**
 * 八卦帖提问端用户头像信息
 */
public class PortraitInfoItem {
    /**
     * 用户头像id
     */
    public String portrait_id = "";
    /**
     * 用户头像网络图片id
     */
    public String portrait_url = "";
    /**
     * 头像标题 暂时可忽略
     */
    public String portrait_title = "";


}
