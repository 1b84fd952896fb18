/*
 * App details shown before a download. Its public fields travel in a Parcel as JSON through
 * GsonParcelable.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import com.meltara.speech.voicereadsdk.bean.GsonParcelable;

import java.util.List;

/**
 * 下载前展示的应用信息
 */
public class AdvertAppInfo extends GsonParcelable {
    // 是否有应用信息，有时下载前先展示应用信息页
    public boolean hasAdvertAppInfo;
    public String appName;
    public String appVersion;
    public String developer;
    public String privacyAgreement;
    public String downloadButtonText;
    public List<AppPermission> permissionList;
}
