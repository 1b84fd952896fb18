package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.GsonParcelable;

/**
 * 应用申请的一项权限
 */
public class AppPermission extends GsonParcelable {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
