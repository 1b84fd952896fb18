/*
 * Sets the activity's experience state back to 2 before calling showRewardTip, so the tip is shown
 * with the state already updated.
 */
package app.landing.ui;

import app.landing.base.BaseLandingActivity;

public class ResumeStateRunnable implements Runnable {

    public final BaseLandingActivity controller;

    public ResumeStateRunnable(BaseLandingActivity controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // 状态调整回2，并显示奖励提示
        controller.experienceState = 2;

        controller.showRewardTip();
    }
}
