/*
 * Receives a task performer's progress events and reflects them on one list row. It swaps the
 * row's icon and text switcher between the rotating default text, a download progress bar, a
 * countdown that shakes the text, and a "continue" prompt. When the reward completes, it records
 * an event and shows a reward dialog. Closing that dialog reports the task as completed to the
 * controller.
 */
package c.n.a.a.easily;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;

import app.voice.DimenIds;
import speech.sdk.voice.core.adapter.TaskListAdapter;
import app.easily.reward.RewardDialog;
import app.progress.TextProgressHelper;
import app.util.EventTracker;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;
import com.meltara.speech.voicereadsdk.ui.activity.easily.performer.EasilyTaskPerformer;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceVerticalTextSwitcher;

public class TaskProgressPerformer implements EasilyTaskPerformer.PerformerCallback {

    public final EasilyTaskData.EasilyTaskConfig taskConfig;
    public final AdReward reward;
    public final TaskListAdapter.AdViewHolder holder;
    public final EasilyTaskData taskData;
    public final XlxVoiceVerticalTextSwitcher textSwitcher;
    public final ImageView iconView;
    public final SpeechVoiceEasilyListActivity.EasilyTaskController controller;

    public TaskProgressPerformer(SpeechVoiceEasilyListActivity.EasilyTaskController controller, EasilyTaskData.EasilyTaskConfig taskConfig, XlxVoiceVerticalTextSwitcher textSwitcher, TaskListAdapter.AdViewHolder holder, EasilyTaskData taskData, AdReward reward, ImageView iconView) {
        this.controller = controller;
        this.taskConfig = taskConfig;
        this.textSwitcher = textSwitcher;
        this.holder = holder;
        this.taskData = taskData;
        this.reward = reward;
        this.iconView = iconView;
    }

    @Override
    public void onTaskReset() {
        // Restores the idle state: the icon is shown again, any progress drawing is cleared and
        // the text resumes rotating.
        iconView.setVisibility(View.VISIBLE);
        TextProgressHelper.clearProgress(textSwitcher);
        textSwitcher.startSwitch();
    }

    @Override
    public void onDownloadProgress(int progress) {
        iconView.setVisibility(View.GONE);
        // For example, progress 42 shows "42% 极速下载中…" while the progress helper draws 42 percent
        // in orange, using the radius and width taken from dimension resources.
        textSwitcher.setSingleText(progress + "% 极速下载中…");
        TextProgressHelper.showProgress(textSwitcher,
                progress,
                Color.parseColor("#EC9200"),
                controller.context.getResources().getDimensionPixelSize(DimenIds.progressRadius),
                controller.context.getResources().getDimensionPixelSize(DimenIds.progressWidth)
        );
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTaskCountdown(int remaining) {
        // Fills the ${duration} placeholder in the configured text; with remaining 5,
        // "${duration}s" becomes "5s". Html.fromHtml then renders any markup in that text.
        String s = taskConfig.getTaskButtonTextDoing();
        s = s.replace("${duration}", String.valueOf(remaining));
        textSwitcher.setSingleText(Html.fromHtml(s));

        // Shakes the text on each tick. CycleInterpolator(2f) maps the 0 to 10 range into two full
        // swings between -10 and +10 px within 1000 ms, and the text ends back at 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(textSwitcher, "translationX", 0, 10);
        animator.setInterpolator(new CycleInterpolator(2f));
        animator.setDuration(1000);
        animator.start();

        // Reward availability is re-checked on every countdown tick, not only when the countdown
        // ends.
        controller.refreshHasGetReward(holder, taskData);
    }

    @Override
    public void onRewardCompleted() {
        // The event is tracked before the dialog appears, so it is recorded even if the dialog
        // never shows.
        EventTracker.track(taskData, "easily_task_reward_completed", controller.reportExtra);
        RewardDialog rewardDialog = new RewardDialog(controller.context, reward);
        // Task completion is reported only when the dialog closes, not when the reward finishes.
        rewardDialog.setOnDismissListener(new EasilyDismissListener(controller));
        rewardDialog.showThenDismiss();
    }

    @Override
    public void onTaskInterrupted() {
        textSwitcher.setSingleText("继续领奖");
    }

}
