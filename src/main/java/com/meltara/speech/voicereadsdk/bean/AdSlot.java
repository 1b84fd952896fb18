/*
 * Ad slot set by the host app: a resource id, user id, nickname and extra text, each held as a
 * plain string.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * 宿主加载广告时设置的广告位信息
 */
public class AdSlot {
    private String resourceId;
    private String userId;
    private String extra;
    private String nickname;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Nothing in this class sets extra, so it keeps whatever an outside writer puts there, or
     * null.
     */
    public String getExtra() {
        return extra;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
