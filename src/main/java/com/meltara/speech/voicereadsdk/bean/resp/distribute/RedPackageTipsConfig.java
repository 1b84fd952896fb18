/*
 * Data holder with one string, start, readable only through getStart.
 */
package com.meltara.speech.voicereadsdk.bean.resp.distribute;

/**
 * 红包自动打开倒计时文案
 */
public class RedPackageTipsConfig {
    // ${duration} 替换为剩余时间
    private String start;

    public String getStart() {
        return start;
    }
}
