/*
 * Ad details delivered by the server, plus the red-package page config nested below. Most fields
 * are read-only; only trackId can be set afterwards. getAdSlot reads no field: it asks the shared
 * AdLoader instance, so it reflects whatever slot that loader holds at call time rather than one
 * captured with this ad.
 */
package com.meltara.speech.voicereadsdk.bean.resp.distribute;

import com.meltara.speech.voicereadsdk.bean.AdSlot;

import advert.AdLoader;

/**
 * 下发的广告详情
 */
public class AdvertDistributeDetails {
    private String adId;
    private String logId;
    private String trackId;
    private String adName;
    private String adNameSuffix;
    private String iconUrl;
    private String packageName;
    private String advertType;
    private AdvertTypeData advertTypeData;
    private ReadPackageConfig readPackageConfig;

    /**
     * 加载该广告时宿主设置的广告位
     */
    public AdSlot getAdSlot() {
        // Being a method and not a field, it is not part of any Gson JSON, so copies made through
        // JSON, such as those in EasilyTaskData, still read the loader's current slot.
        return AdLoader.InstanceHolder.instance.getAdSlot();
    }

    public String getAdId() {
        return adId;
    }

    public String getLogId() {
        return logId;
    }

    public String getTrackId() {
        return trackId;
    }

    /**
     * The only setter here; ReportDependData copies trackId from this object, so set it before
     * that copy is made.
     */
    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdNameSuffix() {
        return adNameSuffix;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAdvertType() {
        return advertType;
    }

    public AdvertTypeData getAdvertTypeData() {
        return advertTypeData;
    }

    public ReadPackageConfig getReadPackageConfig() {
        return readPackageConfig;
    }

    /**
     * 红包页配置
     */
    public static class ReadPackageConfig {
        // 为 0 时不展示红包页
        private int isShow;
        // 为 3 时打开口令红包页
        private int redPackageType;
        /**
         * Seconds before the red package opens by itself; RedPackageTipsConfig supplies the
         * countdown text.
         */
        private int autoOpenSecond;
        private RedPackageTipsConfig redPackageTipsConfig;

        public int getIsShow() {
            return isShow;
        }

        public int getRedPackageType() {
            return redPackageType;
        }

        public int getAutoOpenSecond() {
            return autoOpenSecond;
        }

        public RedPackageTipsConfig getRedPackageTipsConfig() {
            return redPackageTipsConfig;
        }
    }
}
