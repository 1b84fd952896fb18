/*
 * Runs when the voice tip's drop-in animation ends. It shows and offsets the container, then plays
 * in order a 500 ms fade-in and, for each child, a 1000 ms pulse from 1 to 1.2 and back to 1. With
 * three children the sequence lasts 500 + 3 × 1000 = 3500 ms, after which HideOnEndListener
 * signals the presenter.
 */
package app.voice.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import app.voice.DimenIds;

import java.util.ArrayList;

/**
 * 容器淡入后,子视图依次放大缩小
 */
public class ScaleSequenceListener extends AnimatorListenerAdapter {

    public final VoiceTipPresenter owner;

    public ScaleSequenceListener(VoiceTipPresenter presenter) {
        owner = presenter;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.container.setVisibility(View.VISIBLE);
        // The offset is set once here and is not animated.
        owner.container.setTranslationY(owner.activity.getResources().getDimension(DimenIds.voiceTipContainerOffset));
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList<Animator> objectAnimators = new ArrayList<>();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(owner.container, "alpha", 0f, 1f);
        alpha.setDuration(500);
        objectAnimators.add(alpha);
        int i = 0;
        for (; i < owner.container.getChildCount(); i++) {
            View child = owner.container.getChildAt(i);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1F, 1.2F, 1F);
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ScaleUpdateListener(owner,child));
            objectAnimators.add(valueAnimator);
        }

        animatorSet.playSequentially(objectAnimators);
        animatorSet.addListener(new HideOnEndListener(owner));
        animatorSet.start();

        // Storing the set in the presenter's animator lets its pause, resume and stop act on this
        // sequence instead of on the finished drop-in animator.
        owner.animator = animatorSet;
    }
}
