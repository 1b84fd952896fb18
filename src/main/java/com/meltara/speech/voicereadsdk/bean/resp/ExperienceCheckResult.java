/*
 * Result of an app-experience check: whether it passed, the seconds still needed and the reward
 * popup countdown.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * 体验检测结果
 */
public class ExperienceCheckResult {
    private boolean result;
    // 还需体验的秒数
    private int needSecond;
    // 奖励弹窗倒计时秒数
    private int tipsSecond;

    public boolean isResult() {
        return result;
    }

    public int getNeedSecond() {
        return needSecond;
    }

    public int getTipsSecond() {
        return tipsSecond;
    }
}
