/*
 * Request parameters for fetching ad details. All four values are set once in the constructor, and
 * the class exposes no accessors.
 */
package com.meltara.speech.voicereadsdk.bean.req;

/**
 * 广告详情请求参数
 */
public class AdDetailParams {
    private String userId;
    private String resourceId;
    private String extra;
    // 上一次的广告 logId，没有时为 "0"
    private String preLogId;

    public AdDetailParams(String userId, String resourceId, String extra, String preLogId) {
        this.userId = userId;
        this.resourceId = resourceId;
        this.extra = extra;
        this.preLogId = preLogId;
    }
}
