/*
 * Sends reward-reached reports to the ad server as a JSON body holding openId, tam and trackId.
 */
package app.core;

import app.api.AdRequestManager;
import app.voice.net.NoOpApiCallback;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;

import java.util.HashMap;
import java.util.Map;

/** 广告奖励达成上报。 */
public final class AdvertLogger {

    /**
     * @param openId  奖励对应的 openTagId 或 openLogId
     * @param tam     本次奖励的 tam
     * @param trackId 广告的 trackId
     */
    public static void logReward(String openId, String tam, String trackId) {
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);
        params.put("tam", tam);
        params.put("trackId", trackId);
        AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
        // buildParams turns the map into the request body. enqueue runs the call asynchronously,
        // so this method returns at once.
        manager.api.reportReward(manager.buildParams(params)).enqueue(new NoOpApiCallback<>());
    }

    // 按广告上报：有体验奖励时取第二份 tam
    public static void logReward(AdvertDistributeDetails details) {
        AdvertTypeData data = details.getAdvertTypeData();
        // Uses the advert type data's openTagId as openId. For example, when rewardTwo is set the
        // tam is tamTwo, and otherwise it is tamOne.
        logReward(data.getOpenTagId(), RewardUtils.getTam(data), details.getTrackId());
    }
}
