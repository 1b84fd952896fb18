/*
 * Reward dialog that cannot be cancelled and counts down once per second on the countdown view.
 * When the count runs out it dismisses itself and calls listener with this dialog. startCountdown
 * resets any count already running.
 */
package app.voice.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.voice.R;

/**
 * 奖励到账弹窗：倒计时结束后自动关闭，关闭后通知 listener。
 */
public class RewardDialog extends BaseDialog {

    /**
     * Called directly by tickTask, not registered with setOnDismissListener, so other ways of
     * dismissing don't trigger it.
     */
    public DialogInterface.OnDismissListener listener;
    public TextView countdownText;
    public int seconds;

    /**
     * Each run lowers seconds by one. It posts itself again while seconds stays above zero;
     * otherwise it dismisses. For example, startCountdown(3) shows 3 at once, 2 after one second,
     * 1 after two, and dismisses after three.
     */
    public final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            seconds--;
            if (seconds > 0) {
                countdownText.setText(String.format("%d秒后自动关闭", seconds));
                // Posting on the countdown view ties the timer to that view's message queue.
                countdownText.postDelayed(this, 1000);
            } else {
                dismiss();
                if (listener != null) {
                    listener.onDismiss(RewardDialog.this);
                }
            }
        }
    };

    public RewardDialog(@NonNull Context context) {
        super(context, R.style.xlx_voice_common_dialog_style);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.xlx_voice_dialog_reward);
        countdownText = findViewById(R.id.xlx_voice_reward_countdown);
    }

    /**
     * 例如 3：显示 3、2、1 秒，第 3 秒结束时关闭
     */
    public void startCountdown(int seconds) {
        this.seconds = seconds;
        // Removes any tick still queued, so a restart can't run two countdowns at once.
        countdownText.removeCallbacks(tickTask);
        countdownText.setText(String.format("%d秒后自动关闭", seconds));
        // The first decrease happens one second later. With 0 or a negative number, the dialog
        // dismisses on that first tick.
        countdownText.postDelayed(tickTask, 1000);
    }
}
