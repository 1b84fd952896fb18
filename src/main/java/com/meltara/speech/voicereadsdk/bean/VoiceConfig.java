/*
 * Settings the host passes when initializing the SDK. The app id and secret are fixed at
 * construction, while the debug flag and debug advert type have setters.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * 宿主初始化 SDK 时传入的配置
 */
public class VoiceConfig {
    private String appId;
    private String appSecret;
    private boolean debug;
    /**
     * Stays 0 until setDebugAdvertType is called, just as debug stays false until setDebug.
     */
    private int debugAdvertType;

    public VoiceConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getDebugAdvertType() {
        return debugAdvertType;
    }

    public void setDebugAdvertType(int debugAdvertType) {
        this.debugAdvertType = debugAdvertType;
    }
}
