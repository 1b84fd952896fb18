/*
 * Screen for one easy task. It reads the landing details and task response from the intent, takes
 * the first task, derives its reward and binds an EasilyTaskPerformer, which reports back through
 * the PerformerCallback methods here. Those callbacks drive the button switcher: countdown text
 * with a shake, download percentage, interruption and reset. When the reward completes, the screen
 * requests follow-up tasks, and EasilyTaskResultCallback then opens the list screen or calls
 * showRewardDialog. Subclasses supply the layout and the task type used in reports and tracking.
 */
package app.easily.reward;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.voice.net.NoOpApiCallback;
import app.voice.DimenIds;
import app.voice.ResIds;
import app.core.RewardUtils;
import app.common.TaskContext;
import app.util.ActivityStackUtils;
import app.util.CollectionUtil;
import app.util.DebouncedClickListener;
import app.api.AdRequestManager;
import app.util.EventTracker;
import app.image.ImageLoader;
import app.progress.TextProgressHelper;
import app.base.BaseActivity;
import advert.AdLoader;
import app.effect.EffectHelper;
import app.voice.result.ActivityResultHandler;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskResp;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.easily.performer.EasilyTaskPerformer;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceVerticalTextSwitcher;

import java.util.Arrays;
import java.util.HashMap;

public abstract class EasilyTaskBaseActivity extends BaseActivity implements EasilyTaskPerformer.PerformerCallback {

    public EasilyTaskData taskData;
    public EasilyTaskResp taskResp;
    public HashMap<String, Object> trackParams;
    public EasilyTaskPerformer performer;
    public AdReward reward;
    public LandingPageDetails landingDetails;
    public AdvertDistributeDetails advertDetails;
    /**
     * The view is always looked up, but only refreshHasGetReward writes to it, and only for advert
     * type "15".
     */
    public TextView hasGetText;

    public XlxVoiceVerticalTextSwitcher switcher;
    public View progressView;
    public TextView overTaskText;

    public abstract int getLayoutId();

    public abstract int getEasyTaskType();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Precondition: the intent carries both parcelable extras and the task list is non-empty.
        // They are used without null checks, and only the task at index 0 is used.
        landingDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        advertDetails = landingDetails.getAdvertDetails();

        taskResp = getIntent().getParcelableExtra("extra_easily_data");
        taskData = taskResp.getEasyTaskData().get(0);
        reward = AdRewardConverter.toAdReward(taskData);

        // True only when the page config value is exactly 1; 0 or any other value gives false.
        boolean isEnableMiuiExperiment = taskResp.getPageConfig().getEnableMiuiExperiment() == 1;
        TaskContext taskContext = new TaskContext(this, isEnableMiuiExperiment);
        performer = new EasilyTaskPerformer(this, taskContext, advertDetails);
        performer.bindTask(taskData);
        performer.callback = this;

        // Shared parameters for every tracking event from this page: the subclass task type and
        // the fixed source "advert".
        trackParams = new HashMap<>();
        trackParams.put("easyTaskType", getEasyTaskType());
        trackParams.put("easyTaskFrom", "advert");

        initViews();
        // The show report and page-view event are sent only on a fresh start, so recreating the
        // activity from saved state does not count the show again.
        if (savedInstanceState == null) {
            AdRequestManager.AdvertApiHolder.instance.api.reportEasilyTaskShow(Arrays.asList(taskData.getLogId()), getEasyTaskType(), "advert").enqueue(new NoOpApiCallback<>());
            EventTracker.track("easily_task_page_view", trackParams);
        }
    }

    /**
     * Must run after taskData, taskResp and reward are set in onCreate, because the texts and the
     * reward row are filled from them.
     */
    public void initViews() {
        View progressContainer = findViewById(ResIds.progressLayout);
        EffectHelper.attach(progressContainer);
        View exitButton = findViewById(ResIds.exitButton);
        overTaskText = findViewById(ResIds.overTaskText);
        switcher = findViewById(ResIds.taskButtonSwitcher);
        TextView easilyAdName = findViewById(ResIds.adNameText);
        ImageView easilyIcon = findViewById(ResIds.adIcon);
        TextView rewardNum = findViewById(ResIds.rewardCountText);
        TextView rewardName = findViewById(ResIds.rewardNameText);
        View returnLayout = findViewById(ResIds.returnButton);
        // This is the same view as progressContainer. It is kept as a field so download progress
        // can hide it and onTaskReset can show it again.
        progressView = findViewById(ResIds.progressLayout);

        switcher.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The click report is only enqueued, so the task starts without waiting for the
                // report to finish.
                AdRequestManager.AdvertApiHolder.instance.api.reportEasilyTaskClick(taskData.getLogId(), getEasyTaskType(), "advert").enqueue(new NoOpApiCallback<>());
                performer.startTask(0);
            }
        });

        exitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("easily_task_exit_click", trackParams);
                // Exit calls finishAll on the activity stack, while the return button below only
                // finishes this page.
                ActivityStackUtils.Holder.INSTANCE.finishAll();
            }
        });

        // The configured button text may contain HTML markup, so it goes through Html.fromHtml.
        overTaskText.setText(Html.fromHtml(taskData.getEasyTaskConfig().getOverTaskButtonText()));
        String iconUrl = taskData.getIconUrl();
        ImageLoader.getInstance().loadImage(this, iconUrl, easilyIcon);
        easilyAdName.setText(taskData.getAdName());
        // A formatted count of 0.5, for example, is shown as +0.5.
        rewardNum.setText("+" + reward.getFormatRewardCount());
        rewardName.setText(reward.getRewardName());

        returnLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });

        // The switcher starts with this list of button texts. The callbacks below replace it with
        // a single text, and onTaskReset calls startSwitch again.
        switcher.setTextList(taskData.getEasyTaskConfig().getTaskButtonText());

        TextView rewardTitle = findViewById(ResIds.tipsText);
        rewardTitle.setText(taskResp.getPageConfig().getPageTips());
        //“已领XX元”展示
        hasGetText = findViewById(ResIds.hasGetRewardText);
        // Advert type "15" is also the type that parses the count reward and that closes
        // everything instead of showing the reward dialog.
        if (TextUtils.equals(taskData.getAdvertType(), "15")) {
            findViewById(ResIds.hasGetRewardLayout).setVisibility(View.VISIBLE);
            refreshHasGetReward();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The performer's result handler is tried first. The result reaches the base activity only
        // when the handler is null or returns false.
        ActivityResultHandler resultHandler = performer.activityResultHandler;
        boolean ret = resultHandler != null && resultHandler.handleResult(requestCode, resultCode, data);
        if (ret) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTaskInterrupted() {
        switcher.setSingleText("继续领奖");
    }

    @Override
    public void onDownloadProgress(int progress) {
        // While the percentage is drawn on the switcher itself, the progress layout stays hidden.
        // For example, progress 42 gives the text "42% 极速下载中…" with a progress outline using the
        // configured corner radius and stroke width.
        progressView.setVisibility(View.GONE);
        switcher.setSingleText(progress + "% 极速下载中…");
        TextProgressHelper.showProgress(switcher,
                progress, Color.parseColor("#EC9200"),
                getResources().getDimensionPixelSize(DimenIds.progressCornerRadius),
                getResources().getDimensionPixelSize(DimenIds.progressStrokeWidth)
        );
    }

    @Override
    public void onTaskCountdown(int leftTime) {
        String taskButtonTextDoing = taskData.getEasyTaskConfig().getTaskButtonTextDoing();
        // Every ${duration} is replaced by the remaining time, so leftTime 15 puts 15 there. The
        // result may hold HTML and is parsed as HTML.
        String doingText = taskButtonTextDoing.replace("${duration}", String.valueOf(leftTime));
        switcher.setSingleText(Html.fromHtml(doingText));
        //抖动动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(switcher, "translationX", 0, +10);
        // Each tick starts a new 1000 ms shake. Two sine cycles swing translationX between -10 and
        // +10 pixels and end back at 0.
        animator.setInterpolator(new CycleInterpolator(2));
        animator.setDuration(1000);
        animator.start();
        //刷新已领奖励
        refreshHasGetReward();
    }

    @Override
    public void onTaskReset() {
        // Undoes onDownloadProgress: it shows the progress layout again, removes the progress
        // drawing and restarts the text cycling.
        progressView.setVisibility(View.VISIBLE);
        TextProgressHelper.clearProgress(switcher);
        switcher.startSwitch();
    }

    @Override
    public void onRewardCompleted() {
        EventTracker.track(taskData, "easily_task_reward_completed", trackParams);
        // Follow-up tasks are requested with the current ad slot's user id and extra. The loading
        // view stays until EasilyTaskResultCallback hides it on success or on error.
        AdSlot slot = AdLoader.InstanceHolder.instance.getAdSlot();

        showLoading();
        AdRequestManager.AdvertApiHolder.instance.api.requestEasilyTasks(3, slot.getUserId(), slot.getExtra()).enqueue(new EasilyTaskResultCallback(this));
    }

    /**
     * This is static so the result callback can call it with its own activity. For advert type
     * "15" everything closes at once; otherwise the reward dialog shows, and its dismiss listener
     * closes everything after it goes away.
     */
    public static void showRewardDialog(EasilyTaskBaseActivity activity) {
        if (TextUtils.equals(activity.taskData.getAdvertType(), "15")) {
            ActivityStackUtils.Holder.INSTANCE.finishAll();
        } else {
            RewardDialog rewardDialog = new RewardDialog(activity, activity.reward);
            rewardDialog.setOnDismissListener(new RewardDismissListener(activity));
            rewardDialog.showThenDismiss();
        }
    }

    /**
     * Runs only for advert type "15". The line is hidden when hasGetTam is empty, and the config
     * text gets ${rewardName} replaced by the info of the parsed rewardHasGet. It is called at
     * setup and on each countdown tick.
     */
    public final void refreshHasGetReward() {
        if (TextUtils.equals(taskData.getAdvertType(), "15")) {
            String hasGetTam = taskData.getAdvertTypeData().getHasGetTam();
            hasGetText.setVisibility(CollectionUtil.isNotEmpty(hasGetTam) ? View.VISIBLE : View.GONE);
            AdReward reward = RewardUtils.parseReward(taskData.getAdvertTypeData().getRewardHasGet());
            hasGetText.setText(taskData.getEasyTaskConfig().getHasGetRewardText().replace("${rewardName}", reward.getRewardInfo()));
        }
    }
}
