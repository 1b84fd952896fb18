/*
 * App information for download reporting, built by copying ids, name and package from delivered ad
 * details.
 */
package com.meltara.speech.voicereadsdk.bean.req;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;

/**
 * 下载上报使用的应用信息
 */
public class BaseAppInfo {
    private String adId;
    private String logId;
    private String tagId;
    private String adName;
    private String packageName;

    /**
     * Same copy pattern as ReportDependData, but with adName and packageName in place of
     * advertType and trackId; a null details or AdvertTypeData throws NullPointerException.
     */
    public static BaseAppInfo createFromAdvertDetails(AdvertDistributeDetails details) {
        BaseAppInfo info = new BaseAppInfo();
        info.adId = details.getAdId();
        info.logId = details.getLogId();
        info.tagId = details.getAdvertTypeData().getTagId();
        info.adName = details.getAdName();
        info.packageName = details.getPackageName();
        return info;
    }
}
