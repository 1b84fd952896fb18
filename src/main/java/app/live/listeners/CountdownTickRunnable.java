/*
 * Updates the live page on each run. It refreshes the progress controller from the player
 * position. Until the reward is reached, it adds that position to playedDuration to test against
 * rewardDuration. Once met, it flags the reward, asks the server to check the live reward for the
 * advert's log id and shows the success tips; otherwise it shows the countdown tips with the
 * remaining time.
 */
package app.live.listeners;

import app.api.AdRequestManager;
import app.util.CollectionUtil;
import app.util.ViewUtils;

import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;

import java.util.Collections;

public class CountdownTickRunnable implements Runnable {

    public final SpeechVoiceLiveVideoV2Activity activity;

    public CountdownTickRunnable(SpeechVoiceLiveVideoV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A negative player position ends the run before any update.
        if (activity.videoPlayer.getCurrentPosition() < 0) {
            return;
        }

        if (activity.progressController != null) {
            // 刷新进度
            activity.progressController.updateProgress(activity.videoPlayer.getCurrentPosition());
        }

        // 已达成奖励的话，不再往下走计时逻辑
        if (activity.rewardReached) {
            return;
        }

        // 校验是否满足计时激励
        long watchTime = activity.playedDuration + activity.videoPlayer.getCurrentPosition();
        if (watchTime >= activity.rewardDuration) {
            // Set before the request so later runs return early above and send no second check.
            SpeechVoiceLiveVideoV2Activity.setRewardReached(activity, true);

            AdRequestManager requestManager = AdRequestManager.AdvertApiHolder.instance;
            String logId = activity.advertDetails.getLogId();
            requestManager.api.checkLiveReward(requestManager.buildParams(Collections.singletonMap("logId", logId)))
                    .enqueue(new LiveRewardCallback(activity));

            // 提示文案替换为观看完成提示
            activity.tipsText.setText(ViewUtils.formatText(activity, activity.liveDetails.getRewardTipsConfig().getCountdownSuccessTips()));
        } else {
            // 计算相差时间，格式化文案
            String countdownTips = activity.liveDetails.getRewardTipsConfig().getCountdownTips()
                    .replace("${duration}", CollectionUtil.formatDuration(activity.rewardDuration - watchTime));
            activity.tipsText.setText(ViewUtils.formatText(activity, countdownTips));
        }
    }
}
