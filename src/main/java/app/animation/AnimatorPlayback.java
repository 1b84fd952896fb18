/*
 * Wraps one Android Animator as a chain step. start stores the callback, runs prepare, builds the
 * animator from the subclass and starts it with this object as listener. When the animator ends,
 * the callback, which must be an AnimationChain, is advanced so the next step starts. stop removes
 * the listeners before cancelling, so the cancel produces no end event that would advance the
 * chain.
 */
package app.animation;

import android.animation.Animator;

public abstract class AnimatorPlayback implements AnimationStep, Animator.AnimatorListener {
    public Animator animator;
    public StepCallback callback;

    @Override
    public void start(StepCallback callback) {
        this.callback = callback;
        prepare();
        animator = onCreateAnimator();
        animator.addListener(this);
        animator.start();
    }

    public abstract Animator onCreateAnimator();

    public void prepare() {
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator = null;
        if (callback != null) {
            ((AnimationChain) callback).advance();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
