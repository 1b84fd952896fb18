/*
 * Texts and timings for a landing page: title and content, task button texts and their animation
 * type, download button states with speed-up and slow-download hints, and experience prompts.
 * Several strings carry ${...} placeholders that callers replace. Every field is read-only, and
 * values reach a task's page through AdvertTypeData and EasilyTaskData.
 */
package com.meltara.speech.voicereadsdk.bean.resp.landing;

import java.util.List;

/**
 * 落地页的页面文案配置
 */
public class PageConfig {
    private String title;
    private String content;
    private String rewardTip;
    private List<String> taskButtonText;
    private int taskButtonAnimationType;
    private String overTaskButtonText;
    /**
     * A list rather than one string, so several received-reward tips can be supplied.
     */
    private List<String> getRewardPeopleTip;
    // ${progress} 替换为下载进度
    private String downloadingButton;
    private String pauseButton;
    private String downloadingClickTip;
    // 加速下载的进度与时长
    private int fastDownloadProgress;
    private int fastDownloadDuration;
    // 下载慢提醒的延迟秒数与文案
    private int slowDownDuration;
    private String slowDownTip;
    // ${appName}、${rewardName} 替换为应用名与奖励
    private String prepareExperienceTips;
    private String experienceSuccessTip;
    private String experienceRewardTip;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRewardTip() {
        return rewardTip;
    }

    public List<String> getTaskButtonText() {
        return taskButtonText;
    }

    public int getTaskButtonAnimationType() {
        return taskButtonAnimationType;
    }

    public String getOverTaskButtonText() {
        return overTaskButtonText;
    }

    public List<String> getGetRewardPeopleTip() {
        return getRewardPeopleTip;
    }

    /**
     * If the text were "Downloading ${progress}%", progress 45 would show "Downloading 45%".
     */
    public String getDownloadingButton() {
        return downloadingButton;
    }

    public String getPauseButton() {
        return pauseButton;
    }

    public String getDownloadingClickTip() {
        return downloadingClickTip;
    }

    public int getFastDownloadProgress() {
        return fastDownloadProgress;
    }

    public int getFastDownloadDuration() {
        return fastDownloadDuration;
    }

    public int getSlowDownDuration() {
        return slowDownDuration;
    }

    public String getSlowDownTip() {
        return slowDownTip;
    }

    /**
     * Both placeholders must be replaced, e.g. ${appName} with the app name and ${rewardName} with
     * the reward text.
     */
    public String getPrepareExperienceTips() {
        return prepareExperienceTips;
    }

    public String getExperienceSuccessTip() {
        return experienceSuccessTip;
    }

    public String getExperienceRewardTip() {
        return experienceRewardTip;
    }
}
