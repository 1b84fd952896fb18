/*
 * Handles the server's reply to the experience check on a landing activity. A positive result
 * reports and logs the reward, sets rewardedCpa, moves the page to step 2, closes the guide dialog
 * and refreshes task state, then opens the easy-task flow or a RewardDialog countdown. A negative
 * result, or any error but one specific code, goes to onExperienceChecked; that code instead
 * finishes the whole activity stack.
 */
package app.landing.ui;

import app.core.AdvertLogger;
import app.core.RewardUtils;
import app.landing.base.BaseLandingActivity;
import app.landing.base.LandingPageActivity;
import app.util.ActivityStackUtils;
import app.util.EventTracker;
import app.util.ToastUtil;
import app.voice.dialog.GuideDialog;
import app.voice.dialog.RewardDialog;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;

import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;

import java.util.Collections;

// 页面回调类
public class ExperienceCheckCallback extends ApiCallback {

    public final BaseLandingActivity controller;

    public ExperienceCheckCallback(BaseLandingActivity controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Object result) {
        ExperienceCheckResult checkResult = (ExperienceCheckResult) result;

        // Stored before hiding the loader and branching, so both outcomes see the server's needed
        // seconds.
        controller.countdownSeconds = checkResult.getNeedSecond();

        //隐藏加载
        controller.hideLoading();

        if (checkResult.isResult()) {
            // 触发上报
            EventTracker.track("client_get_reward_special", controller.advertDetails, Collections.emptyMap());
            // The logged amount is getTamTwo when hasExperienceReward holds for the advert type
            // data, else getTamOne.
            AdvertLogger.logReward(controller.advertDetails.getAdvertTypeData().getOpenTagId(),
                    RewardUtils.hasExperienceReward(controller.advertDetails.getAdvertTypeData()) ?
                            controller.advertDetails.getAdvertTypeData().getTamTwo() : controller.advertDetails.getAdvertTypeData().getTamOne(),
                    controller.advertDetails.getTrackId());
            //标记奖励完成
            controller.rewardedCpa = true;

            int tipsSecond = checkResult.getTipsSecond();
            // A positive result assumes the controller is a LandingPageActivity; any other
            // BaseLandingActivity would throw ClassCastException here.
            LandingPageActivity page = (LandingPageActivity) controller;
            page.topMarkFragment.setGetExperienceReward(true);
            // In updateStep, step 2 leaves the first two boxes checked and hides the hint button.
            page.stateHelper.updateStep(2);
            GuideDialog guideDialog = page.guideDialog;
            if (guideDialog != null) {
                guideDialog.dismiss();
            }
            page.refreshTaskState();
            if (page.topMarkFragment.isNeedShowEasilyTask()) {
                page.topMarkFragment.openEasilyTasks(page, new DialogOnResultCallback(page, tipsSecond));
            } else {
                RewardDialog rewardDialog = new RewardDialog(page);
                rewardDialog.show();
                // A tips second of zero or less falls back to 4: 0 gives a 4-second countdown, 7
                // gives 7.
                rewardDialog.startCountdown(tipsSecond <= 0 ? 4 : tipsSecond);
            }
        } else {
            controller.onExperienceChecked(checkResult);
        }
    }

    @Override
    public void onError(ApiException e) {
        ToastUtil.show(e.message, false);
        controller.hideLoading();
        // This code finishes the activity stack instead of reporting the check; every other error
        // passes null to onExperienceChecked, so that method must accept null.
        if (e.code == 8013) {
            ActivityStackUtils.Holder.INSTANCE.finishAll();
        } else {
            controller.onExperienceChecked(null);
        }
    }
}
