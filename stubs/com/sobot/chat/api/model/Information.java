// Stand-in for the Sobot SDK's Information: who starts a chat and its custom fields. No chat is opened here, so of what
// the app sets only the user id and the custom fields are kept (a test reads them).
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    private String uid;
    private Map<String, String> customInfo;

    public void setAppkey(String appkey) { }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public void setUname(String uname) { }

    public void setTel(String tel) { }

    public Map<String, String> getCustomInfo() { return customInfo; }

    public void setCustomInfo(Map<String, String> customInfo) { this.customInfo = customInfo; }
}
