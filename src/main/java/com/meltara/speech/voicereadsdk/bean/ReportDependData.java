/*
 * Ad identifiers that event reporting depends on, copied from the delivered ad details of the
 * current ad.
 */
package com.meltara.speech.voicereadsdk.bean;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;

/**
 * 事件上报依赖的当前广告信息
 */
public class ReportDependData {
    private String adId;
    private String logId;
    private String tagId;
    private String advertType;
    private String trackId;

    /**
     * Copies five fields into a new object; details and its AdvertTypeData must be non-null, or
     * reading tagId throws NullPointerException.
     */
    public static ReportDependData createWithAdvertDetails(AdvertDistributeDetails details) {
        ReportDependData data = new ReportDependData();
        data.adId = details.getAdId();
        data.logId = details.getLogId();
        data.tagId = details.getAdvertTypeData().getTagId();
        data.advertType = details.getAdvertType();
        data.trackId = details.getTrackId();
        return data;
    }
}
