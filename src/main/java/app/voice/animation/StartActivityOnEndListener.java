/*
 * After the split animation, records where the bottom cover ended up on screen. It then starts the
 * landing page through StartActivityRunnable once the presenter's activity lifecycle allows it.
 */
package app.voice.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.view.View;

import com.meltara.speech.voicereadsdk.component.LifecycleStartedRunHelper;

/**
 * 效果完成后启动下一个Activity
 */
public class StartActivityOnEndListener extends AnimatorListenerAdapter {
    public final LandingPageJumpPresenter owner;
    public final View view;
    public final Intent intent;

    public StartActivityOnEndListener(LandingPageJumpPresenter landingPageJumpPresenter, View bottomView, Intent intent) {
        this.owner = landingPageJumpPresenter;
        this.view = bottomView;
        this.intent = intent;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The division happens before the multiplication, in integers: a y of 1000 gives 1000 / 3
        // = 333, then 666 is sent as extra_red_package_top.
        intent.putExtra("extra_red_package_top", location[1] / 3 * 2);
        LifecycleStartedRunHelper.runWhenStarted(owner.activity.getLifecycle(), new StartActivityRunnable(owner, intent));
    }
}
