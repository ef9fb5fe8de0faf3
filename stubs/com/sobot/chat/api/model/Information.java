// Stand-in for the Sobot SDK's Information: who starts a chat (app key, user id, name, phone, real name) and custom fields.
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    private String appkey, uid, uname, tel, realname;
    private Map<String, String> customInfo;

    public String getAppkey() { return appkey; }

    public void setAppkey(String appkey) { this.appkey = appkey; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getUname() { return uname; }

    public void setUname(String uname) { this.uname = uname; }

    public String getTel() { return tel; }

    public void setTel(String tel) { this.tel = tel; }

    public String getRealname() { return realname; }

    public void setRealname(String realname) { this.realname = realname; }

    public Map<String, String> getCustomInfo() { return customInfo; }

    public void setCustomInfo(Map<String, String> customInfo) { this.customInfo = customInfo; }
}
