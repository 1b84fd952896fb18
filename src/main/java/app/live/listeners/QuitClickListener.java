/*
 * Handles the debounced quit tap on the live page. It records the click, then shows the configured
 * quit dialog with the reward info while the reward is not yet reached; otherwise it calls
 * finishAll on the activity stack.
 */
package app.live.listeners;

import android.view.View;

import app.util.EventTracker;
import app.core.RewardUtils;
import app.util.ActivityStackUtils;
import app.util.DebouncedClickListener;
import app.voice.dialog.QuitDialog;

import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;

/** 退出点击事件 */
public class QuitClickListener extends DebouncedClickListener {

    public final SpeechVoiceLiveVideoV2Activity activity;

    public QuitClickListener(SpeechVoiceLiveVideoV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        EventTracker.track("live_quit_click");

        // Both conditions must hold: any non-zero pageQuitDialogIsShow enables the dialog, while a
        // reached reward skips it and exits at once.
        if (!activity.rewardReached && activity.liveDetails.getPageQuitDialogIsShow() != 0) {
            // 未达成奖励且配置了退出弹窗时，显示退出弹窗
            QuitDialog dialog = new QuitDialog(activity);
            dialog.bind(activity.liveDetails.getAdvertTypeConfig().getQuitDialogConfig(),
                    RewardUtils.getRewardInfo(activity.advertDetails));
            dialog.show();
        } else {
            // 其他情况直接退出
            ActivityStackUtils.Holder.INSTANCE.finishAll();
        }
    }
}
