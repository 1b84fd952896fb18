/*
 * Result of a live-stream watch check: a pass flag, the seconds still needed and a popup flag.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * 直播观看奖励检测结果
 */
public class LiveCheckResult {
    private boolean result;
    private int needSecond;
    // 为 1 时展示奖励弹窗
    private int showPopup;

    public boolean isResult() {
        return result;
    }

    public int getNeedSecond() {
        return needSecond;
    }

    public int getShowPopup() {
        return showPopup;
    }
}
