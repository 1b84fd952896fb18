/*
 * Sends tracking events. Every track overload ends in track(ReportDependData, event, params),
 * which builds a body from the ad data through the shared AdRequestManager. It then adds event and
 * params and enqueues reportEvent with a callback that ignores the result. Overloads without ad
 * data use the Holder's reportDependData; the others derive it from ad details, a landing page or
 * task data.
 */
package app.util;

import app.api.AdRequestManager;
import app.core.RewardUtils;
import app.voice.net.NoOpApiCallback;

import com.meltara.speech.voicereadsdk.bean.ReportDependData;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 统计事件上报。事件带上当前广告（或指定广告）的信息；"_view" 结尾的曝光事件同一广告、同样参数只报一次
 */
public class EventTracker {

    // 当前展示广告的上报信息，展示落地页前设置
    public ReportDependData reportDependData;
    // 当前广告已上报的曝光事件
    public final Set<String> reportedEvents = new HashSet<>();

    public static class Holder {
        public static final EventTracker instance = new EventTracker();
    }

    public static void track(String event) {
        track(event, Collections.emptyMap());
    }

    public static void track(String event, Map<String, ?> params) {
        track(Holder.instance.reportDependData, event, params);
    }

    public static void track(String event, LandingPageDetails landing) {
        track(event, landing.getAdvertDetails(), Collections.emptyMap());
    }

    public static void track(String event, AdvertDistributeDetails details, Map<String, ?> params) {
        track(ReportDependData.createWithAdvertDetails(details), event, params);
    }

    public static void track(EasilyTaskData taskData, String event, Map<String, ?> params) {
        track(event, taskData.transformToAdvertDetails(), params);
    }

    public static void track(ReportDependData data, String event, Map<String, ?> params) {
        AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
        Map<String, Object> body = new HashMap<>();
        if (data != null) {
            // With null data the body carries only event and params.
            body.putAll(manager.buildParams(data));
        }
        body.put("event", event);
        body.put("params", params);
        // Set.add returns false for a repeated key, ending the call before anything is sent. The
        // key joins the event, the body's logId and the params text, for example "card_view" +
        // "L1" + "{}". It contains "null" when logId is absent.
        if (event.endsWith("_view") && !Holder.instance.reportedEvents.add(event + body.get("logId") + params)) {
            return;
        }
        manager.api.reportEvent(body).enqueue(new NoOpApiCallback<>());
    }

    // 体验类奖励事件附带的广告信息
    public static void putDetails(Map<String, Object> params, AdvertTypeData data) {
        params.put("tagId", data.getTagId());
        params.put("tam", RewardUtils.getTam(data));
    }
}
