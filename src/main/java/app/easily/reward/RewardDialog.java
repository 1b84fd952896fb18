/*
 * Reward popup that shows the reward count with a plus sign and the reward name. Back and outside
 * touches cannot dismiss it, so showThenDismiss closes it three seconds after it is shown.
 */
package app.easily.reward;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.voice.dialog.BaseDialog;
import app.voice.LayoutIds;
import app.voice.ResIds;
import app.voice.ResourceStyles;
import app.core.MainThread;

import com.meltara.speech.voicereadsdk.bean.AdReward;

public class RewardDialog extends BaseDialog {

    public TextView rewardTitle;

    public RewardDialog(@NonNull Context context, AdReward adReward) {
        super(context, ResourceStyles.rewardDialogTheme);
        setContentView(LayoutIds.dialogEasilyReward);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        rewardTitle = findViewById(ResIds.tipsText);
        TextView rewardNum = findViewById(ResIds.rewardCountText);
        rewardNum.setText("+" + adReward.getFormatRewardCount());
        TextView rewardName = findViewById(ResIds.rewardNameText);
        rewardName.setText(adReward.getRewardName());
    }

    public void showThenDismiss() {
        show();

        // 3 秒后直接关闭窗口
        MainThread.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismissing runs any dismiss listener the caller set, such as
                // RewardDismissListener, which calls finishAll.
                dismiss();
            }
        }, 3000);
    }
}
