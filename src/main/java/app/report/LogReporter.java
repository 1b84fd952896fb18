/*
 * Sends fire-and-forget log reports. Each public method builds a payload and passes it to send.
 * The payload is a map, report data built from ad details, or app info. send has the shared
 * AdRequestManager turn the payload into a body, tags it with a type string and enqueues reportLog
 * with a callback that ignores the result.
 */
package app.report;

import app.api.AdRequestManager;
import app.voice.net.NoOpApiCallback;

import com.meltara.speech.voicereadsdk.bean.ReportDependData;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 日志上报：错误码日志与下载、安装监控，结果不处理
 */
public final class LogReporter {

    // 错误日志，例如 10 为接口异常，11 为体验异常
    public static void report(int code, String msg, String adId) {
        Map<String, Object> params = new HashMap<>();
        // HashMap keeps null values, so code, msg and adId are always present as keys even when
        // msg or adId is null.
        params.put("code", code);
        params.put("msg", msg);
        params.put("adId", adId);
        send("error", params);
    }

    // 落地页展示
    public static void reportAdShow(AdvertDistributeDetails details) {
        send("landing_show", ReportDependData.createWithAdvertDetails(details));
    }

    // 下载按钮首次点击
    public static void reportDownload(BaseAppInfo info) {
        send("download_click", info);
    }

    public static void reportDownloadStart(String logId, String tagId) {
        // A start has no session or package yet, so those keys carry null.
        send("download_start", downloadParams(null, logId, tagId, null));
    }

    public static void reportDownloadComplete(String sessionId, String logId, String tagId, String packageName) {
        send("download_complete", downloadParams(sessionId, logId, tagId, packageName));
    }

    public static void reportInstallStart(String sessionId, String logId, String tagId, String packageName) {
        send("install_start", downloadParams(sessionId, logId, tagId, packageName));
    }

    // UTF-8 URL 编码，null 得到空串
    public static String encode(String value) {
        try {
            // For example "a b&c" becomes "a+b%26c". The catch covers the checked exception
            // URLEncoder declares for the charset name.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static Map<String, Object> downloadParams(String sessionId, String logId, String tagId, String packageName) {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("logId", logId);
        params.put("tagId", tagId);
        params.put("packageName", packageName);
        return params;
    }

    private static void send(String type, Object data) {
        AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
        Map<String, Object> body = manager.buildParams(data);
        // type is put after buildParams, so it replaces any type key the built map already holds.
        body.put("type", type);
        manager.api.reportLog(body).enqueue(new NoOpApiCallback<>());
    }
}
