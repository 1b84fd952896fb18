/*
 * Type-specific ad data: task type, experience and new-user flags, ecpm, tam texts, reward texts
 * and received rewards, uninstall tips, source packages and page texts. Most flags are ints. Only
 * hasGetTam and rewardHasGet have setters, so received rewards can be updated in place.
 */
package com.meltara.speech.voicereadsdk.bean.resp.distribute;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.landing.PageConfig;

import java.util.List;

/**
 * 广告类型相关的数据：任务类型、奖励与上报所需的 tagId
 */
public class AdvertTypeData {
    /**
     * Copied by ReportDependData and BaseAppInfo, whose factory methods throw NullPointerException
     * when this object is absent.
     */
    private String tagId;
    private String openTagId;
    // 2 为任务类型
    private int taskType;
    private int isExperience;
    private int readNoReward;
    private int isNew;
    // 为 1 时已安装的应用需重新请求广告
    private int checkHasInstall;
    private float ecpm;
    private String tamOne;
    private String tamTwo;
    private String hasGetTam;
    // 奖励文案，由 RewardUtils 解析为 AdReward
    private String rewardOne;
    private String rewardTwo;
    private String countReward;
    // 已领取的奖励
    private List<AdReward> rewardHasGet;
    private String unInstallTips;
    private List<String> sourcePackageNames;
    /**
     * EasilyTaskData.transformToLandingPage copies this into its AdvertTypeConfig, so these texts
     * become the task's landing-page texts.
     */
    private PageConfig pageConfig;

    public String getTagId() {
        return tagId;
    }

    public String getOpenTagId() {
        return openTagId;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getIsExperience() {
        return isExperience;
    }

    public int getReadNoReward() {
        return readNoReward;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getCheckHasInstall() {
        return checkHasInstall;
    }

    public float getEcpm() {
        return ecpm;
    }

    public String getTamOne() {
        return tamOne;
    }

    public String getTamTwo() {
        return tamTwo;
    }

    public String getHasGetTam() {
        return hasGetTam;
    }

    public void setHasGetTam(String hasGetTam) {
        this.hasGetTam = hasGetTam;
    }

    public String getRewardOne() {
        return rewardOne;
    }

    public String getRewardTwo() {
        return rewardTwo;
    }

    public String getCountReward() {
        return countReward;
    }

    public List<AdReward> getRewardHasGet() {
        return rewardHasGet;
    }

    public void setRewardHasGet(List<AdReward> rewardHasGet) {
        this.rewardHasGet = rewardHasGet;
    }

    public String getUnInstallTips() {
        return unInstallTips;
    }

    public List<String> getSourcePackageNames() {
        return sourcePackageNames;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }
}
