/*
 * Download-experience landing page built on LandingPageActivity, which it extends by overriding
 * its hooks. Starting the task flow goes straight to onExperienceReady, which moves the task
 * dialog to its second step and shows it. From then on shouldSkipDownload returns true. A failed
 * experience check shows a guide dialog whose confirm calls handleClick(2). refreshTaskState
 * closes the task dialog and fixes the button text to "奖励已到账".
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.multiple;

import app.landing.base.LandingPageActivity;
import app.landing.ui.MotionLayoutHelper;
import app.voice.R;
import app.voice.dialog.GuideDialog;

import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;

/**
 * 下载体验落地页：下载安装广告应用，打开体验足够时长后领取奖励。
 */
public class SpeechVoiceMultipleDownloadLandingActivity extends LandingPageActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_multiple_download;
    }

    @Override
    public void initViews() {
        super.initViews();
        // 收起后的头部：图标与应用名排成一行
        MotionLayoutHelper.applyLayoutConstraints(viewBinding.motionLayout, this);
    }

    @Override
    public void updateProgressUi() {
        // 下载中时按钮显示进度文案，否则保持轮播
        if (downloadManager.isDownloading()) {
            // Switching stops before the text is set, so the carousel does not replace the
            // progress text.
            viewBinding.adTextSwitcher.stopSwitch();
            viewBinding.adTextSwitcher.setCurrentText(formatText(downloadingText));
        }
    }

    @Override
    public void startTaskFlow() {
        onExperienceReady();
    }

    @Override
    public void onExperienceReady() {
        // 已安装：任务弹窗切到第二步，倒计时后自动打开应用
        getTaskDialog().switchToSecondStep();
        showTaskDialog(1);
    }

    @Override
    public void afterExperienceChecked(ExperienceCheckResult checkResult) {
        // 体验时长不足：提示剩余秒数，继续体验再次打开应用
        if (checkResult != null) {
            // For example, a needSecond of 20 gives "再体验20秒即可领取" followed by the reward text.
            guideDialog = new GuideDialog(this, String.format("再体验%d秒即可领取%s",
                    checkResult.getNeedSecond(), getAdReward().getRewardInfo()));
            guideDialog.confirmListener = (dialog, which) -> handleClick(2);
            guideDialog.show();
        }
    }

    @Override
    public void refreshTaskState() {
        // 奖励已到账：关闭任务弹窗，任务按钮只显示已领取
        if (isDialogShowing()) {
            taskDialog.dismiss();
        }
        viewBinding.adTextSwitcher.setSingleText("奖励已到账");
    }

    @Override
    public boolean shouldSkipDownload() {
        // 任务弹窗已到第二步后，再点击直接打开应用
        return taskDialog != null && taskDialog.isSecondStep;
    }
}
