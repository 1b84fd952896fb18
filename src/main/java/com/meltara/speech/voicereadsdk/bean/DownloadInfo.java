/*
 * Describes one APK download: URL, title, ad, log and tag ids, package name and save path. Two
 * factories fill it from ad details: the distribute version leaves the URL unset, and the landing
 * page version calls it, then takes the page's ad URL as the download URL.
 */
package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

/**
 * 一次 APK 下载的信息
 */
public class DownloadInfo {
    private String url;
    private String title;
    private String adId;
    private String logId;
    private String tagId;
    private String packageName;
    private String savePath;

    /**
     * 广告的名称、ID 与包名，下载地址由调用方设置
     */
    public static DownloadInfo createFromAdvertDetails(AdvertDistributeDetails details) {
        // url and savePath stay null here; the caller fills them.
        DownloadInfo info = new DownloadInfo();
        info.title = details.getAdName();
        info.adId = details.getAdId();
        info.logId = details.getLogId();
        // getAdvertTypeData() must not return null, or this throws NullPointerException.
        info.tagId = details.getAdvertTypeData().getTagId();
        // packageName has no setter, so a factory is the only place it is set.
        info.packageName = details.getPackageName();
        return info;
    }

    /**
     * 落地页的广告地址即下载地址
     */
    public static DownloadInfo createFromAdvertDetails(LandingPageDetails details) {
        // Java picks this overload by the argument's static type, so this calls the
        // AdvertDistributeDetails version.
        DownloadInfo info = createFromAdvertDetails(details.getAdvertDetails());
        info.url = details.getAdUrl();
        return info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
