/*
 * Plays a follow-up animation each time the MotionLayout finishes a transition. One after another,
 * it shakes the first step arrow, pulses step 1, shakes the second arrow and pulses step 2. That
 * takes about 2.6 seconds in total (500 + 800 + 500 + 800 ms).
 */
package app.landing.ui;

import android.animation.AnimatorSet;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;

import app.voice.ResIds;
import app.landing.base.LandingPageActivity;

public class MotionTransitionListener extends TransitionAdapter {

    public final LandingPageActivity controller;

    public MotionTransitionListener(LandingPageActivity controller) {
        this.controller = controller;
    }

    @Override
    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        super.onTransitionCompleted(motionLayout, currentId);

        LandingStepController stateHelper = controller.stateHelper;
        AnimatorSet animatorSet = new AnimatorSet();

        // 构建动画集合
        animatorSet.playSequentially(
                stateHelper.createShakeAnimator(ResIds.stepArrowOne),
                stateHelper.createPulseAnimator(1),
                stateHelper.createShakeAnimator(ResIds.stepArrowTwo),
                stateHelper.createPulseAnimator(2)
        );

        // When the whole set ends, this listener runs the step controller's afterAnimation task.
        animatorSet.addListener(new AnimationEndListener(stateHelper));

        // 切换完成后，动画播放
        animatorSet.start();

        // Posted to the layout's queue, so the remover runs only after this callback has returned.
        motionLayout.post(new TransitionListenerRemover(controller, this));
    }
}
