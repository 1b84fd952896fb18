/*
 * Reacts to screen on and off broadcasts for a landing activity, only while its download manager
 * says to watch the screen. Screen on with experienceState 2 or more cancels experienceCall and
 * requests the reward again. Screen off always cancels the automatic start. In state 3 it also
 * records the time, dismisses the notification, sends an experience check and drops the state to
 * 2, so the next screen on cancels that check and requests the reward.
 */
package app.landing.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import app.api.AdRequestManager;
import app.landing.base.BaseLandingActivity;
import app.voice.net.NoOpApiCallback;

import java.util.HashMap;

public class ScreenStateReceiver extends BroadcastReceiver {

    public final BaseLandingActivity controller;

    public ScreenStateReceiver(BaseLandingActivity controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 仅在需要监听屏幕状态时处理
        if (controller.downloadManager.shouldWatchScreen()) {
            // 亮屏
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON)) {
                if (controller.experienceState >= 2) {
                    // 取消之前的请求，重新申请奖励
                    controller.cancelRequest(controller.experienceCall);
                    controller.requestExperienceReward();
                    // Returning skips the screen-off block, which an on action would not match
                    // anyway.
                    return;
                }
            }

            // 息屏
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
                // 取消自动下载逻辑
                controller.cancelAutoBegin();

                if (controller.experienceState == 3) {
                    controller.cancelRequest(controller.experienceRequest);

                    // 记录下后台时间
                    controller.experienceStartTime = SystemClock.elapsedRealtime();

                    controller.notifyHelper.dismissNotification();

                    // 发起体验校验请求
                    AdRequestManager requestManager = AdRequestManager.AdvertApiHolder.instance;
                    String tagId = controller.getTagId();
                    HashMap map = new HashMap<>();
                    map.put("tagId", tagId);
                    controller.experienceCall = requestManager.api.checkExperience(requestManager.buildParams(map));
                    // The reply is ignored through a no-op callback; the call is kept in
                    // experienceCall so a later screen on can cancel it.
                    controller.experienceCall.enqueue(new NoOpApiCallback<>());

                    controller.experienceState = 2;
                }
            }
        }
    }
}
