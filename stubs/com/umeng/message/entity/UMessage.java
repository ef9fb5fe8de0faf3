// Stand-in for the Umeng push SDK's message (see PushAgent): of a pushed message the app reads its custom content.
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
