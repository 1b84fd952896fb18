/*
 * A Runnable that detaches one transition listener from the owner activity's motion layout when it
 * runs, so the removal can be handed to anything that accepts a Runnable.
 */
package app.landing.ui;

import androidx.constraintlayout.motion.widget.MotionLayout;

import app.landing.base.LandingPageActivity;

public class TransitionListenerRemover implements Runnable {
    public final LandingPageActivity owner;
    public final MotionLayout.TransitionListener listener;

    @Override
    public void run() {
        owner.viewBinding.motionLayout.removeTransitionListener(listener);
    }

    public TransitionListenerRemover(LandingPageActivity owner, MotionLayout.TransitionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }
}
