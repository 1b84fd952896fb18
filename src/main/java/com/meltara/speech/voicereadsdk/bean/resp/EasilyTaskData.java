/*
 * Describes one task in the easy-earn list and converts it into the ad-details and landing-page
 * objects that other code uses. Both conversions serialize the task to a Gson JSON tree and parse
 * that tree as the target class, so fields carry over only by matching name.
 * transformToLandingPage returns an already stored landingPageDetails when one exists. Otherwise
 * it assembles a page from the task and attaches the converted ad details. The status, started and
 * paper-list flags have setters so callers can track progress.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import app.util.JsonUtils;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;
import com.meltara.speech.voicereadsdk.bean.resp.landing.AdvertTypeConfig;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.RewardTipsConfig;

import java.util.List;

/**
 * 赚钱易中的一个任务
 */
public class EasilyTaskData {
    private String logId;
    private String openLogId;
    private String adId;
    private String adName;
    private String iconUrl;
    private String adUrl;
    private String packageName;
    private String advertType;
    // 为 true 时 adUrl 是 uri scheme
    private boolean urlScheme;
    private AdvertTypeData advertTypeData;
    private EasilyTaskConfig easyTaskConfig;
    // 0 未开始，1 等待中，2 已完成
    private int taskStatus;
    private boolean taskStarted;
    private boolean showReadPaperList;
    private LandingPageDetails landingPageDetails;
    // 未请求落地页时落地页所用的配置，页面文案取 advertTypeData 的 pageConfig
    private AdvertTypeConfig advertTypeConfig = new AdvertTypeConfig();
    private RewardTipsConfig rewardTipsConfig;
    private AdvertAppInfo advertAppInfo;

    /**
     * 由任务中同名的字段（adId、logId、adName、iconUrl、packageName、advertType、advertTypeData）得到广告详情
     */
    public AdvertDistributeDetails transformToAdvertDetails() {
        // Only fields whose names exist in AdvertDistributeDetails survive, e.g. adId and
        // advertTypeData, while taskStatus is dropped and trackId stays null; each call yields a
        // new object.
        return JsonUtils.gson.fromJson(JsonUtils.gson.toJsonTree(this), AdvertDistributeDetails.class);
    }

    /**
     * 已请求过落地页时返回它，否则由广告详情与任务中同名的 adUrl、advertTypeConfig、rewardTipsConfig、advertAppInfo 组成落地页，
     * 页面文案为任务的 pageConfig
     */
    public LandingPageDetails transformToLandingPage() {
        // A stored page is returned as-is, without attaching ad details or clearing
        // easyTaskConfig.
        if (landingPageDetails != null) {
            return landingPageDetails;
        }
        // This must run before serialization so that the copied advertTypeConfig carries the task
        // texts. It changes this task's own config, and it throws NullPointerException when
        // advertTypeData is null.
        advertTypeConfig.setPageConfig(advertTypeData.getPageConfig());
        // Fills a fresh LandingPageDetails from the same-named adUrl, advertTypeConfig,
        // rewardTipsConfig, advertAppInfo and easyTaskConfig.
        LandingPageDetails details = JsonUtils.gson.fromJson(JsonUtils.gson.toJsonTree(this), LandingPageDetails.class);
        // The task has no advertDetails field, so it is filled by a separate conversion.
        details.setAdvertDetails(transformToAdvertDetails());
        // 任务自己的落地页不再带轻松赚配置
        details.setEasyTaskConfig(null);
        return details;
    }

    public String getLogId() {
        return logId;
    }

    public String getOpenLogId() {
        return openLogId;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdName() {
        return adName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAdvertType() {
        return advertType;
    }

    public boolean isUrlScheme() {
        return urlScheme;
    }

    public AdvertTypeData getAdvertTypeData() {
        return advertTypeData;
    }

    public EasilyTaskConfig getEasyTaskConfig() {
        return easyTaskConfig;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public boolean isTaskStarted() {
        return taskStarted;
    }

    public void setTaskStarted(boolean taskStarted) {
        this.taskStarted = taskStarted;
    }

    public boolean isShowReadPaperList() {
        return showReadPaperList;
    }

    public void setShowReadPaperList(boolean showReadPaperList) {
        this.showReadPaperList = showReadPaperList;
    }

    public LandingPageDetails getLandingPageDetails() {
        return landingPageDetails;
    }

    /**
     * Storing a page here makes every later transformToLandingPage call return it.
     */
    public void setLandingPageDetails(LandingPageDetails landingPageDetails) {
        this.landingPageDetails = landingPageDetails;
    }

    /**
     * 任务按钮文案
     */
    public static class EasilyTaskConfig {
        private List<String> taskButtonText;
        // ${duration} 替换为剩余秒数
        private String taskButtonTextDoing;
        private String overTaskButtonText;
        // ${rewardName} 替换为已领奖励
        private String hasGetRewardText;

        public List<String> getTaskButtonText() {
            return taskButtonText;
        }

        public String getTaskButtonTextDoing() {
            return taskButtonTextDoing;
        }

        public String getOverTaskButtonText() {
            return overTaskButtonText;
        }

        public String getHasGetRewardText() {
            return hasGetRewardText;
        }
    }
}
