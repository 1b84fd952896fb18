package com.meltara.speech.voicereadsdk.bean.resp.distribute;

import com.meltara.speech.voicereadsdk.bean.GsonParcelable;

/**
 * 红包自动打开倒计时文案
 */
public class RedPackageTipsConfig extends GsonParcelable {
    // ${duration} 替换为剩余时间
    private String start;

    public String getStart() {
        return start;
    }
}
