/*
 * Defines one animation step that enlarges the reward view to 1.3 times its size on both axes and
 * then returns it to normal size.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import app.animation.AnimatorPlayback;

/**
 * 奖励区域放大回弹一次（1→1.3→1，600 ms）。
 */
public class ButtonAnimStep extends AnimatorPlayback {

    public final View rewardView;

    public ButtonAnimStep(Activity activity, View rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public Animator onCreateAnimator() {
        AnimatorSet set = new AnimatorSet();
        // Both scale animators run together so width and height pulse in step, and the three
        // keyframes are spread evenly over the 600 ms.
        set.playTogether(ObjectAnimator.ofFloat(rewardView, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(rewardView, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(600);
        return set;
    }
}
