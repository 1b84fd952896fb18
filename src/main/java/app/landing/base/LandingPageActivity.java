/*
 * Base screen for a landing page that walks the user through downloading, installing and trying an
 * advertised app to earn a reward. onCreate builds the view holder, then the download controller,
 * screen receiver, step controller and delayed-tip helper, and finally binds page details. Clicks
 * on the task button, bottom bar, dialog and quit confirmation all go through handleClick, which
 * branches on installed, downloaded or not-yet-downloaded state. Download callbacks update the
 * progress ring, the step indicator and the rotating button text. Subclasses supply the layout,
 * the progress UI, the task flow and the experience hooks.
 */
package app.landing.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.anim.RewardStepAnim;
import app.anim.RewardTextAnimStep;
import app.anim.IconAnimStep;
import app.anim.ButtonAnimStep;
import app.anim.TaskButtonAnimStep;
import app.voice.dialog.AwardDialog;
import app.voice.dialog.GuideDialog;
import app.award.AwardListenerImpl;
import app.landing.ui.DelayedTipController;
import app.landing.ui.LandingStepController;
import app.landing.ui.ZeroStepRunnable;
import app.landing.ui.ScreenStateReceiver;
import app.landing.ui.MotionTransitionListener;
import app.landing.ui.StepOneRunnable;
import app.landing.ui.VoiceViewHolder;
import app.guide.SwipeUpGuideHelper;
import app.util.ActivityStackUtils;
import app.util.ApkDownloader;
import app.util.AppUtils;
import app.util.DebouncedClickListener;
import app.util.EventTracker;
import app.util.FileNameUtil;
import app.util.ScreenUtil;
import app.util.ToastUtil;
import app.util.ViewUtils;
import app.effect.EffectHelper;
import app.download.DownloadController;
import app.report.LogReporter;
import app.image.ImageLoader;
import app.progress.TextProgressHelper;
import app.animation.AnimationChain;
import app.animation.AnimationStep;
import app.voice.DimenIds;
import app.voice.ResIds;
import app.voice.DrawableIds;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.PageContent;
import com.meltara.speech.voicereadsdk.bean.resp.landing.TaskDialogConfig;
import com.meltara.speech.voicereadsdk.component.LifecycleStartedRunHelper;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.AssistLifecycleSlowDownload;
import com.meltara.speech.voicereadsdk.ui.fragment.MultipleAdvertTopMarkFragment;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceVerticalTextSwitcher;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * 着陆页 Activity 基类，处理通用的下载、奖励、进度和 UI 更新。
 */
@SuppressLint({"SetTextI18n", "DefaultLocale"})
public abstract class LandingPageActivity extends BaseLandingActivity {
    public AwardDialog taskDialog;                       // 标准任务弹窗
    public DelayedTipController slowDownHelper;           // 下载提醒任务
    public LandingStepController stateHelper;            // 引导页步骤UI
    public VoiceViewHolder viewBinding;                      // 着陆页视图持有者
    // Saved under "stat_first_click" and restored in onCreate, so a recreated activity does not
    // replay the first-click transition.
    public boolean isFirstClick = true;            // 是否是第一次点击
    // Stays -1 until the first onDownloadProgress call, so formatText turns "${progress}" into
    // "-1" before any progress arrives.
    public int progress = -1;
    // Template with placeholders resolved by formatText; bindPageDetails replaces both defaults
    // with the configured button texts.
    public String downloadingText = "${progress}%   加速领奖中...";
    public String pauseText = "${progress}%   点我继续领奖";
    public MultipleAdvertTopMarkFragment topMarkFragment;     //多个广告专用的标记fragment
    public EffectHelper.Effect activeEffectHolder;   // 持有关闭图标上的特效
    // Filled from the page config in bindPageDetails and copied into the task dialog when the
    // dialog is created, so a dialog made before binding would carry 0.
    public int needSecond;                          // 还需体验的秒数
    public ScreenStateReceiver screenStateReceiver;   // 亮屏/息屏监听
    public GuideDialog guideDialog;                   // 体验时长不足的引导弹窗


    // Builds the task dialog with the current needSecond and the bound page details. Its click
    // listener calls handleClick(2), which handleClick treats like a dialog click: an installed
    // app is opened or the activity finishes, and a downloaded file starts its download flow
    // again.
    public AwardDialog createTaskDialog(TaskDialogConfig taskDialogConfig) {
        //创建任务弹窗
        AwardDialog taskDialog = new AwardDialog(this, getAdReward());
        taskDialog.animatedValue = needSecond;
        taskDialog.awardListener = new AwardListenerImpl(landingPageDetails);
        taskDialog.bindConfig(taskDialogConfig);

        // 设置点击加速下载事件
        taskDialog.clickListener = (dialog, which) -> handleClick(2);
        return taskDialog;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //设置全屏状态
        ScreenUtil.setFullScreen(this);
        // Full-screen flags are applied before super.onCreate and before the content view is set.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (savedInstanceState != null) {
            isFirstClick = savedInstanceState.getBoolean("stat_first_click", true);
        }

        // initViews must run before initComponents because LandingStepController is built from
        // viewBinding; bindPageDetails runs last because it uses downloadManager, stateHelper and
        // slowDownHelper.
        initViews();
        initComponents(savedInstanceState);

        // Only a fresh launch reports the ad show and plays the intro animation chain, in the
        // order buildFlowSteps lists the steps; a restored instance skips both.
        if (savedInstanceState == null) {
            LogReporter.reportAdShow(advertDetails);
            TextView rewardCountView = getRewardCountView();
            AdReward adReward = getReward();
            new AnimationChain(buildFlowSteps(rewardCountView,adReward)).advance();
        } else {
            // When the user had already clicked before recreation, resetView(false) sets the
            // transition duration to 0 so the layout jumps straight to its end state.
            if (!isFirstClick) {
                // 如果是从后台恢复，直接结束动画
                resetView(false);
            }
        }
        bindPageDetails(landingPageDetails);
    }


    public void initComponents(@Nullable Bundle savedInstanceState) {
        downloadManager = DownloadController.create(this, advertDetails.getAdId(), advertDetails.getLogId(), advertDetails.getPackageName());
        downloadManager.addListener(this);
        downloadManager.setTagId(getTagId());
        downloadManager.completionAction = new ZeroStepRunnable(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateReceiver = new ScreenStateReceiver(this);
        // Registered on every creation and paired with unregisterReceiver in onDestroy.
        registerReceiver(screenStateReceiver, intentFilter);
        downloadManager.completionAction = new StepOneRunnable(this);

        stateHelper = new LandingStepController(this, viewBinding);

        DelayedTipController slowHelper = new DelayedTipController(this);

        // 提醒
        getLifecycle().addObserver(new AssistLifecycleSlowDownload(downloadManager, slowHelper));
        downloadManager.addListener(slowHelper);
        this.slowDownHelper = slowHelper;
    }


    @CallSuper
    public void bindPageDetails(LandingPageDetails config) {
        needSecond = config.getAdvertTypeConfig().getSurplusNeedSeconds();
        DownloadController controller = downloadManager;
        // A config value of 1 enables repeat install; the file digest is computed only when the
        // file is already downloaded and no digest is stored yet.
        boolean repeatInstall = config.getAdvertTypeConfig().getIsRepeatedInstall() == 1;
        controller.repeatInstall = repeatInstall;
        if (repeatInstall && controller.isDownloaded() && TextUtils.isEmpty(controller.fileDigest)) {
            controller.fileDigest = FileNameUtil.digest(controller.getFilePath());
        }
        downloadingText = advertTypeConfig.getPageConfig().getDownloadingButton();
        pauseText = advertTypeConfig.getPageConfig().getPauseButton();
        resetProgressButton();

        int fastDownloadProgress = advertTypeConfig.getPageConfig().getFastDownloadProgress();
        int fastDownloadDuration = advertTypeConfig.getPageConfig().getFastDownloadDuration();
        ApkDownloader fastDownloader = downloadManager.fastDownloader;
        fastDownloader.fastProgress = fastDownloadProgress;
        fastDownloader.fastDuration = fastDownloadDuration;

        String logoUrl = advertDetails.getIconUrl();
        XzVoiceRoundImageView ivIcon = viewBinding.avatarImage;
        ImageLoader.getInstance().loadImage(this, logoUrl, ivIcon);
        //头部红包样例
        viewBinding.countdownText.setText(isTransitionStarted() ? "【" + advertDetails.getAdName() + "】的语音红包" : advertDetails.getAdName());
        //领红包提示文字
        viewBinding.timerText.setText(Html.fromHtml(advertTypeConfig.getPageContent().getGuideTip().replace("${rewardName}", "<font color='#FFE034'>" + getAdReward().getRewardInfo() + "</font>")));

        List<PageContent.GuideListDTO> guideList = advertTypeConfig.getPageContent().getGuideList();
        // Fills step labels up to the shorter of the two lists, so a config with fewer guides than
        // step views leaves the extra labels as they are.
        for(int i = 0; i < viewBinding.stepTexts.size()&&i<guideList.size(); i++) {
            viewBinding.stepTexts.get(i).setText(guideList.get(i).getTitle());
        }
        stateHelper.updateStep(getRewardState());
        //延迟体验提示逻辑
        DelayedTipController tipController = slowDownHelper;
        int slowDownDuration = advertTypeConfig.getPageConfig().getSlowDownDuration();
        String slowDownTip = advertTypeConfig.getPageConfig().getSlowDownTip();
        tipController.delaySeconds = slowDownDuration;
        tipController.tipText = slowDownTip;

        //处理上滑引导显示
        if (advertTypeConfig.getSwipeUpGuideConfig() != null && advertTypeConfig.getSwipeUpGuideConfig().getSwipeUpGuideStatus() == 1) {
            showSwipeUpGuide();
        }

        //任务按钮轮播文字
        XlxVoiceVerticalTextSwitcher textSwitcher = viewBinding.adTextSwitcher;
        List<String> taskButtonText = advertTypeConfig.getPageConfig().getTaskButtonText();
        ArrayList buttonTexts = new ArrayList<>();
        // Each rotating button text is run through formatText before HTML parsing, so placeholders
        // take the values current at bind time.
        for (String s : taskButtonText) {
            buttonTexts.add(Html.fromHtml(formatText(String.valueOf(s))));
        }
        textSwitcher.setTextList(buttonTexts);

        viewBinding.priceText.setText(advertTypeConfig.getPageConfig().getTitle());
        //奖励提示
        ((TextView)findViewById(ResIds.reward_tip_text)).setText(advertTypeConfig.getPageConfig().getRewardTip());

        updateProgressUi();
    }


    // Replaces the three placeholders with their current values. For example, with progress 42 the
    // template "${progress}%   加速领奖中..." becomes "42%   加速领奖中...".
    public String formatText(String text) {
        return text.replace("${duration}", String.valueOf(needSecond)).replace("${rewardName}", getAdReward().getRewardInfo()).replace("${progress}", String.valueOf(progress));
    }


    // handleFirstClick currently returns false, so the first click runs the transition and then
    // falls through to the normal branch below. The download click is reported exactly once on
    // every path.
    public void handleClick(int clickType) {
        if (isFirstClick) {
            if (handleFirstClick()) {
                reportDownloadClick();
                return;
            }
        }

        reportDownloadClick();

        // Installed: a dialog click (2) or a subclass skip either finishes with a toast when the
        // CPA reward is already granted, or marks experienceState 2 and opens the app. Other
        // clicks start the subclass task flow.
        if (downloadManager.isInstalled()) {
            experienceRewarded = true;
            if (clickType == 2 || shouldSkipDownload()) {
                if (rewardedCpa) {
                    ToastUtil.show("已获得奖励", false);
                    ActivityStackUtils.Holder.INSTANCE.finishActivity();
                } else {
                    if (!rewardedCpa) experienceState = 2;
                    downloadManager.openApp();
                }
            } else {
                startTaskFlow();
            }
        } else if (downloadManager.isDownloaded()) {
            onDownloadedClick(clickType);
        } else {
            // Download method 2 means no download at all; it goes straight to the delayed
            // experience, and initViews hides the progress ring for this method.
            if (landingPageDetails.getDownloadMethod() == 2) {
                startDelayedExperience();
            } else {
                //下载信息
                AdvertAppInfo info = landingPageDetails.getAdvertAppInfo();
                // The app-info screen appears first when the page carries app info and the
                // controller is not yet in its install flow; otherwise the download starts,
                // flagged true only for plain button clicks (0).
                if (!downloadManager.isInstallFlow() && info.hasAdvertAppInfo) {
                    //清单弹窗
                    SpeechVoiceAppInfoActivity.start(this, landingPageDetails);
                } else {
                    //开始下载
                    onDownloadClick(clickType == 0);
                }
            }
        }
    }

    @Override
    public void onDownloadPaused() {
        // Paused state shows the sound icon, dims the ring to 60% opacity and shows the pause text
        // with the last stored progress.
        viewBinding.soundIcon.setVisibility(View.VISIBLE);
        viewBinding.circularProgress.setAlpha(0.6F);
        viewBinding.adTextSwitcher.setText(Html.fromHtml(formatText(pauseText)));
    }


    @Override
    public void onExperienceChecked(ExperienceCheckResult checkResult) {
        resetProgressButton();
        updateProgressUi();
        LandingStepController stepController = this.stateHelper;
        if (checkResult != null) {
            // 第二步引导文字中插入"继续"，并将剩余秒数加下划线
            PageContent.GuideListDTO guide = stepController.pageDetails.getAdvertTypeConfig().getPageContent()
                    .getGuideList().get(1);
            // Inserts "继续" after the first "number-dot" or "、" marker, e.g. "2.体验30秒" becomes
            // "2.继续体验30秒". The text captured by group 2 of countdownPattern is then replaced by
            // "<u>%s</u>" and formatted with the remaining seconds, so those seconds appear
            // underlined.
            String content = guide.getContent().replaceFirst("(\\d+\\.|、)", "$1继续");
            Matcher matcher = stepController.countdownPattern.matcher(content);
            if (matcher.matches() && matcher.groupCount() >= 2) {
                CharSequence tip = stepController.buildHtmlText(String.format(content.replaceFirst(matcher.group(2), "<u>%s</u>"),
                        checkResult.getNeedSecond()), guide.getGuideTip());
                stepController.viewHolder.subtitleText.setText(tip);
            }
        }
        // The subclass hook runs whether or not a check result was supplied.
        afterExperienceChecked(checkResult);
    }

    /**
     * 当点击下载时触发
     *
     * @param clickType 0: 按钮点击 2: 弹窗点击加速领取 5: 退出确认
     */
    @Override
    public void onDownloadedClick(int clickType) {
        // If the dialog is already showing or was the source of the click, the download restarts
        // directly; otherwise the task dialog is shown first.
        if (clickType == 2 || isDialogShowing()) {
            //弹窗点击或弹窗显示中：直接下载
            downloadManager.startDownload(this, true);
        } else {
            showTaskDialog(0);
        }
    }


    public boolean handleFirstClick() {

        viewBinding.closeIcon.setVisibility(View.GONE);

        isFirstClick = false;
        // Added once here because isFirstClick is cleared just above, so later clicks skip this
        // path.
        viewBinding.motionLayout.addTransitionListener(new MotionTransitionListener(this));

        resetView(true);
        int newState = getRewardState();
        // Only a changed state is pushed, to avoid redrawing the step indicator with the same
        // step.
        if (stateHelper.currentStep != newState) {
            stateHelper.updateStep(newState);
        }
        return false;
    }


    @Override
    public void onResume() {
        // Re-reads the reward state on every return to the screen, since installation or reward
        // can change while the activity is in the background.
        int newState = getRewardState();
        if (stateHelper.currentStep != newState) {
            stateHelper.updateStep(newState);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenStateReceiver);
    }

    /**
     * 刷新下载中进度条和文字
     */
    @Override
    public void onDownloadProgress(int progress) {
        LandingStepController stepController = stateHelper;
        stepController.viewHolder.circularProgress.setProgress(progress);
        // The first step label turns yellow as soon as any progress arrives.
        stepController.viewHolder.stepTexts.get(0).setTextColor(Color.parseColor("#FFE034"));

        viewBinding.adTextSwitcher.stopSwitch();
        // Stored before formatting so the downloading text and any later pause text show this
        // value.
        this.progress = progress;
        TextProgressHelper.showProgress(viewBinding.adTextSwitcher, progress, Color.parseColor("#EC9200"), getResources().getDimensionPixelSize(DimenIds.progress_size_primary), getResources().getDimensionPixelSize(DimenIds.progress_size_secondary));
        viewBinding.adTextSwitcher.setCurrentText(formatText(downloadingText));
        // 停止任务按钮上挂载的特效
        Object tag = viewBinding.adTextSwitcher.getTag(ResIds.effect_tag);
        // The effect stored as a tag on the task button is released here, so it stops once a
        // download is running.
        if (tag instanceof EffectHelper.Effect) {
            ((EffectHelper.Effect) tag).release();
        }
    }


    @Override
    public void onDownloadReady(String packageName) {
        // The prepare-experience toast, with "${appName}" filled from the running app's name, is
        // shown only if the experience has not started yet.
        if (!experienceStarted) {
            ToastUtil.show(advertTypeConfig.getPageConfig().getPrepareExperienceTips().replace("${appName}", AppUtils.getAppName(this)), false);
        }
        // onExperienceReady is deferred until the lifecycle reaches STARTED, so it does not run
        // while the activity is stopped.
        LifecycleStartedRunHelper.runWhenStarted(getLifecycle(), new Runnable() {
            @Override
            public void run() {
                LandingPageActivity.this.onExperienceReady();
            }
        });

        stateHelper.updateStep(1);
    }


    //显示上滑引导
    public void showSwipeUpGuide() {
        // When the guide delivers an intent, the top mark fragment applies it and experienceState
        // is reset to 0; the callback returns false.
        SwipeUpGuideHelper.show(this, landingPageDetails, intent -> {
            topMarkFragment.applyIntent(intent);
            experienceState = 0;
            return false;
        });
        viewBinding.swipeUpText.setText(advertTypeConfig.getSwipeUpGuideConfig().getSwipeUpGuideTip());
        viewBinding.swipeUpGuide.setVisibility(View.VISIBLE);
    }

    public void showAdIntroduce() {
        viewBinding.rewardText.setText(advertTypeConfig.getAdIntroduce());
    }

    public void resetProgressButton() {
        viewBinding.adTextSwitcher.startSwitch();
    }


    public abstract void updateProgressUi();

    public abstract void startTaskFlow();

    public abstract void onExperienceReady();


    // Five steps in this order: close icon, reward step drawable, reward view, reward count text,
    // then the task button with its configured animation type. Subclasses change the targets
    // through getRewardCountView, getRewardView and getRewardStepDrawableId.
    public ArrayList<AnimationStep> buildFlowSteps(TextView tv_reward_count, AdReward adReward) {
        ArrayList<AnimationStep> steps = new ArrayList<>();
        steps.add(new IconAnimStep(viewBinding.closeIcon,viewBinding.contentRoot,tv_reward_count));
        steps.add(new RewardStepAnim(this, adReward, getRewardStepDrawableId()));
        steps.add(new ButtonAnimStep(this, getRewardView()));
        steps.add(new RewardTextAnimStep(tv_reward_count, adReward));
        steps.add(new TaskButtonAnimStep(this, viewBinding.closeIcon,viewBinding.contentRoot,viewBinding.adTextSwitcher ,advertTypeConfig.getPageConfig().getTaskButtonAnimationType()));
        return steps;
    }


    public abstract void afterExperienceChecked(ExperienceCheckResult checkResult);


    public void resetView(boolean hasDelay) {
        // The close-icon effect attached in initViews is released once and the reference cleared,
        // so repeat calls do nothing here.
        if (activeEffectHolder != null) {
            activeEffectHolder.release();
            activeEffectHolder = null;
        }
        viewBinding.closeIcon.setVisibility(View.GONE);
        if (!hasDelay) {
            viewBinding.motionLayout.setTransitionDuration(0);
        }
        // Outside full-screen mode the ad-name suffix is appended after the bracketed name; in
        // full-screen it is left off.
        String str = ViewUtils.isFullScreen(this) ? "" : (advertDetails.getAdNameSuffix());
        viewBinding.countdownText.setText("【" + advertDetails.getAdName() + "】" + str);
        // transitionToEnd is skipped when the transition progress is already above zero.
        if (!isTransitionStarted()) {
            viewBinding.motionLayout.transitionToEnd();
        }
    }


    // Defers showing until the lifecycle is started and creates the dialog lazily through
    // getTaskDialog.
    public void showTaskDialog(final int clickType) {
        // 执行显示操作
        LifecycleStartedRunHelper.runWhenStarted(getLifecycle(), new Runnable() {
            @Override
            public void run() {
                getTaskDialog().showLoading(clickType);
            }
        });
    }


    // Reward takes priority over install: 2 when the CPA reward is granted, 1 when installed,
    // otherwise 0. These values feed LandingStepController.updateStep.
    public int getRewardState() {
        if (rewardedCpa) {
            // 已获得奖励
            return 2;
        } else if (downloadManager.isInstalled()) {
            // 已安装
            return 1;
        }
        return 0;
    }


    public abstract void refreshTaskState();

    public abstract int getLayoutId();

    public AdReward getReward() {
        return getAdReward();
    }


    public TextView getRewardCountView() {
        return viewBinding.counterText;
    }

    public View getRewardView() {
        return viewBinding.counterText;
    }

    public int getRewardStepDrawableId() {
        return DrawableIds.reward_step;
    }

    @CallSuper
    public void initViews() {
        viewBinding = new VoiceViewHolder(this);
        int containerId = ResIds.top_mark_container;
        ViewUtils.setTopMargin(findViewById(containerId), getResources().getDimensionPixelSize(DimenIds.top_margin));
        // The bottom bar starts disabled; its click listener only routes to handleClick(0) once
        // something enables it.
        viewBinding.bottomContainer.setEnabled(false);
        viewBinding.bottomContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                handleClick( 0);
            }
        });

        viewBinding.optionOne.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onDownloadClick(true);
            }
        });
        // Kept so resetView can release the effect on the close icon when the page moves past its
        // intro.
        activeEffectHolder = EffectHelper.attach(viewBinding.closeIcon);
        viewBinding.counterText.setText("+" + getAdReward().getFormatRewardCount());
        // With download method 2 the ring is INVISIBLE rather than GONE, so it still takes up its
        // layout space.
        viewBinding.circularProgress.setVisibility(landingPageDetails.getDownloadMethod() == 2 ? View.INVISIBLE : View.VISIBLE);

        viewBinding.tipText.setText(getAdReward().getRewardName());
        ViewUtils.enableMarquee(viewBinding.rewardText);
        // 监听任务按钮点击
        viewBinding.adTextSwitcher.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("advert_landing_page_click", landingPageDetails.getAdvertDetails(),
                        Collections.singletonMap("packageStatus", downloadManager.isInstalled() ? 3 : downloadManager.isDownloaded() ? 2 : 1));
                handleClick( 0);
            }
        });

        topMarkFragment = MultipleAdvertTopMarkFragment.findOrAddFragment(getSupportFragmentManager(), containerId, landingPageDetails);
        // Quit confirmation routes through handleClick with type 5.
        topMarkFragment.setOnQuitDialogConfirmClickListener((dialog, which) -> handleClick( 5));
    }


    public boolean isTransitionStarted() {
        // Any progress above 0 counts as started, including a transition that is only partly done.
        return viewBinding.motionLayout.getProgress() > 0f;
    }

    public abstract boolean shouldSkipDownload();


    @Override
    public void onDownloadReset() {
        stateHelper.updateStep(0);
        // After a reset the progress rendering is cleared, the step returns to 0 and the text
        // rotation restarts.
        TextProgressHelper.clearProgress(viewBinding.adTextSwitcher);
        resetProgressButton();
    }

    @Override
    public void updateDownloadView(boolean isOpenApp) {
        // 正在打开
        if (!isOpenApp) {
            // When isOpenApp is false the button shows the H5 config button text, or a fixed
            // opening message if there is no H5 config, and rotation stops; when true, rotation
            // resumes.
            viewBinding.adTextSwitcher.setText(advertTypeConfig.getDownloadH5Config() == null ? "正在打开中..." : advertTypeConfig.getDownloadH5Config().getBtn());
            viewBinding.adTextSwitcher.stopSwitch();
        } else {
            resetProgressButton();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The close-time sync and close-icon visibility run for any result code; only RESULT_OK
        // continues into handleClick(5).
        if (requestCode == 5679) {
            topMarkFragment.syncCloseSurplusMillis(data);
            topMarkFragment.ensureCloseVisible();
            if (resultCode == RESULT_OK) {
                handleClick( 5);
            }
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so the flag is part of the saved state read back in onCreate.
        outState.putBoolean("stat_first_click", isFirstClick);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // While the dialog is showing and the app is not installed, the dialog is pulsed again on
        // every return to the foreground.
        if (isDialogShowing()) {
            if (!downloadManager.isInstalled()) {
                taskDialog.pulseView(downloadManager.isInstalled());
            }
        }
    }

    public boolean isDialogShowing() {
        return taskDialog != null && taskDialog.isShowing();
    }

    public AwardDialog getTaskDialog() {
        // Created on first use from the task dialog config, then reused until the activity is
        // gone.
        if (taskDialog == null) {
            taskDialog = createTaskDialog(advertTypeConfig.getTaskDialogConfig());
        }
        return taskDialog;
    }
}
