/*
 * Everything a landing page needs. Through GsonParcelable, its nested configs, app info and ad
 * details travel together as one JSON string. Only advertDetails and easyTaskConfig have setters:
 * EasilyTaskData fills advertDetails after its JSON copy and clears easyTaskConfig. The int fields
 * act as flags.
 */
package com.meltara.speech.voicereadsdk.bean.resp.landing;

import com.meltara.speech.voicereadsdk.bean.GsonParcelable;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;

/**
 * 落地页详情，广告详情在请求落地页后由调用方设置
 */
public class LandingPageDetails extends GsonParcelable {
    /**
     * After unparceling, its getAdSlot still reads the loader's current slot, because the slot is
     * not part of the JSON.
     */
    private AdvertDistributeDetails advertDetails;
    private AdvertTypeConfig advertTypeConfig;
    private RewardTipsConfig rewardTipsConfig;
    private AdvertAppInfo advertAppInfo;
    private EasilyTaskData.EasilyTaskConfig easyTaskConfig;
    private String adUrl;
    // 为 2 时通过 H5 页面下载
    private int downloadMethod;
    // 为 1 时下载中可以暂停
    private int canDownloadPause;
    // 为 0 时退出不弹窗
    private int pageQuitDialogIsShow;
    // 进入页的口令文案（空格分词）和语音提示音频
    private String enterSlogan;
    private String enterAudioUrl;

    public AdvertDistributeDetails getAdvertDetails() {
        return advertDetails;
    }

    public void setAdvertDetails(AdvertDistributeDetails advertDetails) {
        this.advertDetails = advertDetails;
    }

    public AdvertTypeConfig getAdvertTypeConfig() {
        return advertTypeConfig;
    }

    public RewardTipsConfig getRewardTipsConfig() {
        return rewardTipsConfig;
    }

    public AdvertAppInfo getAdvertAppInfo() {
        return advertAppInfo;
    }

    public EasilyTaskData.EasilyTaskConfig getEasyTaskConfig() {
        return easyTaskConfig;
    }

    public void setEasyTaskConfig(EasilyTaskData.EasilyTaskConfig easyTaskConfig) {
        this.easyTaskConfig = easyTaskConfig;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public int getDownloadMethod() {
        return downloadMethod;
    }

    public int getCanDownloadPause() {
        return canDownloadPause;
    }

    public int getPageQuitDialogIsShow() {
        return pageQuitDialogIsShow;
    }

    public String getEnterSlogan() {
        return enterSlogan;
    }

    public String getEnterAudioUrl() {
        return enterAudioUrl;
    }
}
