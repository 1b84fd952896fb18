/*
 * Pairs a page URL with a script to inject into pages whose address contains it; it has only
 * getters, so values come from parsed JSON.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * 页面地址包含 url 时注入的脚本
 */
public class EvaluateJavascriptConfig {
    private String url;
    private String evaluateJavascript;

    public String getUrl() {
        return url;
    }

    public String getEvaluateJavascript() {
        return evaluateJavascript;
    }
}
