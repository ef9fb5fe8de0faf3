/*
 * Serializable set of chat connection and customer-service profile fields. It covers the user's
 * chat token, password, avatar and id, then the service agent's phone, avatar, type, online state,
 * name, position, label and intro, and finally a robot link and name. Codes such as cus_type and
 * cus_state are kept as strings, so callers compare against "0", "1" or "2". Note that cus_state
 * uses "0" for online and "1" for offline.
 */
package com.cysatia.yaodian.model;

import java.io.Serializable;

/**
 * 类说明	:融云聊天参数，融云聊天后台 相关参数，当服务器登陆异常时，直接链接融云聊天
 */
public class RongInfo implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 融云聊天名称
     */
    public String ry_token = "";
    /**
     * 融云聊天密码
     */
    public String user_pwd = "";
    /**
     * 用户头像
     */
    public String user_img = "";
    /**
     * 用户id
     */
    public String customer_id = "";
    /**
     * 客服电话
     */
    public String customer_phone = "";
    /**
     * 客服头像
     */
    public String cus_img = "";
    /**
     * 客服类型，
     * 0:单品客服，只包含对用户自己负责的经销商
     * 1:店长客服 ，可以访问直营店及对应版块下的所有经销商
     * 2:普通客服，只能访问用户直接下的客服
     */
    public String cus_type = "";
    /**
     * 客服在线状态
     * 0:在线
     * 1:不在线
     */
    public String cus_state = "";
    /**
     * 客服名称
     */
    public String cus_name = "";
    /**
     * 客服职位
     */
    public String cus_position = "";
    /**
     * 客服签名
     */
    public String cus_label = "";
    /**
     * 客服介绍
     */
    public String cus_intro = "";
    /**
     * 按钮名称，作为本地化的一部分用
     */
    public String btn_name = "";
    /**
     * 机器人链接
     */
    public String robot_url = "";
    /**
     * 机器人名称
     */
    public String robot_name = "";


    /**
     * Prints all fifteen fields in declaration order, including ry_token and user_pwd.
     */
    @Override
    public String toString()
    {
        return "RongInfo [ry_token=" + ry_token + ", user_pwd=" + user_pwd + ", user_img=" + user_img + ", customer_id=" + customer_id
                + ", customer_phone=" + customer_phone + ", cus_img=" + cus_img + ", cus_type=" + cus_type + ", cus_state=" + cus_state
                + ", cus_name=" + cus_name + ", cus_position=" + cus_position + ", cus_label=" + cus_label + ", cus_intro=" + cus_intro
                + ", btn_name=" + btn_name + ", robot_url=" + robot_url + ", robot_name=" + robot_name + "]";
    }

}
