/*
 * Animator listener for a slide-in. When the animation ends, it asks the owning LiveLandingView to
 * schedule hiding the same view, passing on whether it entered from the left.
 */
package app.live.landing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 滑入结束后计划隐藏
 */
public class SlideInListener extends AnimatorListenerAdapter {

    public final LiveLandingView landingView;
    public final View view;
    public final boolean fromLeft;

    public SlideInListener(LiveLandingView landingView, View view, boolean fromLeft) {
        this.landingView = landingView;
        this.view = view;
        this.fromLeft = fromLeft;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        landingView.scheduleHide(view, fromLeft);
    }
}
