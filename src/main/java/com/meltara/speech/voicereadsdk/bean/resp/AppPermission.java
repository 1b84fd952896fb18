/*
 * One permission an app requests, with its name and description, read-only after parsing.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * 应用申请的一项权限
 */
public class AppPermission {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
