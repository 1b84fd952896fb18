/*
 * Holds the top bar's reward tip texts for the countdown and task phases, each with a success
 * variant, plus a separate task tip used for read plans; all are read-only strings.
 */
package com.meltara.speech.voicereadsdk.bean.resp.landing;

/**
 * 顶部栏的奖励提示文案
 */
public class RewardTipsConfig {
    // ${duration} 替换为剩余时间
    private String countdownTips;
    private String countdownSuccessTips;
    private String taskTips;
    private String taskSuccessTips;
    private String taskTipsForReadPlan;

    public String getCountdownTips() {
        return countdownTips;
    }

    public String getCountdownSuccessTips() {
        return countdownSuccessTips;
    }

    public String getTaskTips() {
        return taskTips;
    }

    public String getTaskSuccessTips() {
        return taskSuccessTips;
    }

    public String getTaskTipsForReadPlan() {
        return taskTipsForReadPlan;
    }
}
