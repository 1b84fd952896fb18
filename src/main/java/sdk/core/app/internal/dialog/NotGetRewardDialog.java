/*
 * Retention dialog shown when leaving before the reward is earned. It puts the reward info,
 * highlighted in color, into the title and cannot be cancelled, so the user must tap one of its
 * two buttons; each button closes the dialog before acting.
 */
package sdk.core.app.internal.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ActivityStackUtils;
import app.util.DebouncedClickListener;
import app.voice.R;
import app.voice.ResourceStyles;
import app.voice.dialog.BaseDialog;

import com.meltara.speech.voicereadsdk.bean.AdReward;

/**
 * 未拿到奖励就要退出时的挽留弹窗：“继续领奖”交给 confirmListener，“残忍放弃”关闭 SDK 的所有页面。
 */
public class NotGetRewardDialog extends BaseDialog {

    public ImageView imageView;

    public NotGetRewardDialog(Context context, AdReward reward, DialogInterface.OnClickListener confirmListener) {
        super(context, ResourceStyles.dialogTheme);
        setContentView(R.layout.xlx_voice_dialog_not_get_reward);
        // Without this, back or an outside tap would close the dialog without either choice
        // running.
        setCancelable(false);
        imageView = findViewById(R.id.xlx_voice_not_get_reward_image);
        TextView titleText = findViewById(R.id.xlx_voice_not_get_reward_title);
        // Html.fromHtml turns the font tag into a colored span around the reward info.
        titleText.setText(Html.fromHtml("再坚持一下就能领取<font color='#FF4A58'>" + reward.getRewardInfo() + "</font>，确定放弃吗？"));

        findViewById(R.id.xlx_voice_not_get_reward_continue).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Dismissed first, so the listener runs with the dialog already closed.
                dismiss();
                // 页面没有设置监听时，继续领奖只是关掉弹窗
                if (confirmListener != null) {
                    confirmListener.onClick(NotGetRewardDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        findViewById(R.id.xlx_voice_not_get_reward_quit).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
                // Quitting closes the dialog and then calls finishAll on the activity stack
                // helper.
                ActivityStackUtils.Holder.INSTANCE.finishAll();
            }
        });
    }
}
