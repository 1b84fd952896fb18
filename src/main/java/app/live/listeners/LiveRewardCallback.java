/*
 * Handles the server's answer to the live reward check sent by CountdownTickRunnable. A positive
 * result reports the reward event and logs it. When showPopup is exactly 1, it also opens a
 * RewardDialog with a RewardDialogListener and a 3-second countdown. A negative result does
 * nothing.
 */
package app.live.listeners;

import app.core.AdvertLogger;
import app.util.EventTracker;
import app.voice.dialog.RewardDialog;
import app.voice.net.ApiCallback;

import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;

import java.util.Collections;

public class LiveRewardCallback extends ApiCallback {

    public final SpeechVoiceLiveVideoV2Activity activity;

    public LiveRewardCallback(SpeechVoiceLiveVideoV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        LiveCheckResult liveCheckResult = (LiveCheckResult) result;
        if (liveCheckResult.isResult()) {
            // 触发上报
            EventTracker.track("client_get_reward_special", activity.advertDetails, Collections.emptyMap());
            AdvertLogger.logReward(activity.advertDetails);

            if (liveCheckResult.getShowPopup() == 1) {
                RewardDialog dialog = new RewardDialog(activity);
                dialog.show();
                dialog.listener = new RewardDialogListener(activity);
                dialog.startCountdown(3);
            }
        }
    }
}
