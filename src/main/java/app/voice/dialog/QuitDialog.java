/*
 * Live-room exit confirmation built on ConfirmDialog's layout-based constructor. Showing it marks
 * the activity's dialog state and pauses the live stream. bind fills the title, body and button
 * texts from the server config; the body goes through HTML parsing after the reward placeholder is
 * filled in. The first button hands control to the activity's callback, and any other choice
 * closes every activity in the stack.
 */
package app.voice.dialog;

import android.text.Html;
import android.widget.TextView;

import app.util.ActivityStackUtils;
import app.voice.R;

import com.meltara.speech.voicereadsdk.bean.resp.landing.AdvertTypeConfig;
import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;

/**
 * 直播页未达成奖励时的退出确认：确认继续观看，取消则退出
 */
public class QuitDialog extends ConfirmDialog {

    public final SpeechVoiceLiveVideoV2Activity activity;
    public final TextView titleText;
    public final TextView contentText;
    public final TextView confirmButton;
    public final TextView cancelButton;

    public QuitDialog(SpeechVoiceLiveVideoV2Activity activity) {
        super(activity, R.layout.xlx_voice_dialog_live_quit);
        this.activity = activity;
        titleText = findViewById(R.id.xlx_voice_quit_title);
        contentText = findViewById(R.id.xlx_voice_quit_content);
        confirmButton = findViewById(R.id.firstButton);
        cancelButton = findViewById(R.id.secondButton);
        // A which of 0 leaves dismissal and resuming to activity.quitDialogCallback. Any other
        // value dismisses this dialog first, then finishes all activities.
        clickListener = (dialog, which) -> {
            if (which == 0) {
                activity.quitDialogCallback.onConfirm(this);
            } else {
                dismiss();
                ActivityStackUtils.Holder.INSTANCE.finishAll();
            }
        };
    }

    /**
     * ${rewardName} 替换为奖励
     */
    public void bind(AdvertTypeConfig.QuitDialogConfig config, String rewardInfo) {
        titleText.setText(config.getTitle());
        // The placeholder is replaced before HTML parsing, so markup inside rewardInfo is parsed
        // as well. For example, with rewardInfo "0.5元", "get ${rewardName}" becomes "get 0.5元".
        contentText.setText(Html.fromHtml(config.getContent().replace("${rewardName}", rewardInfo)));
        confirmButton.setText(config.getConfirmButton());
        cancelButton.setText(config.getCancelButton());
    }

    /**
     * 弹窗期间暂停直播，确认后由 QuitDialogCallback 恢复
     */
    @Override
    public void show() {
        // The state is set before pausing and before showing, so the activity already sees the
        // dialog as open when those steps run.
        activity.dialogState = 1;
        activity.pauseLive();
        super.show();
    }
}
