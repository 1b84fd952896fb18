/*
 * Dismiss listener that finishes every activity in the shared ActivityStackUtils list as soon as
 * the dialog is dismissed, by any route.
 */
package app.live.listeners;

import android.content.DialogInterface;

import app.util.ActivityStackUtils;

import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;

/**
 * 奖励弹窗倒计时结束后关闭所有页面
 */
public class RewardDialogListener implements DialogInterface.OnDismissListener {

    public RewardDialogListener(SpeechVoiceLiveVideoV2Activity activity) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ActivityStackUtils.Holder.INSTANCE.finishAll();
    }
}
