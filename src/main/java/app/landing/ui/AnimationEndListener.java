/*
 * Runs the owning step controller's afterAnimation task when an animator ends. The field is read
 * at that moment, so a null task means nothing happens.
 */
package app.landing.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndListener extends AnimatorListenerAdapter {

    public final LandingStepController owner;

    public AnimationEndListener(LandingStepController owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        Runnable runnable = owner.afterAnimation;
        if (runnable != null) {
            runnable.run();
        }
    }
}
