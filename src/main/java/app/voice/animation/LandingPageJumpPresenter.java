/*
 * Animation step that opens the landing page chosen by LandingPageRouter. When the target is a
 * LandingPageActivity subclass, the prepared intent goes to a ConfirmJumpDialog. Otherwise the top
 * and bottom covers slide apart for 500 ms while fading, and StartActivityOnEndListener starts the
 * page once that animation ends. pause and resume act only on the split animation, which exists
 * only on the second path.
 */
package app.voice.animation;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.app.AppCompatActivity;

import app.voice.DimenIds;
import app.voice.ResIds;
import app.animation.EmptyPlayback;
import app.common.LandingPageRouter;
import app.page.ConfirmJumpDialog;
import app.landing.base.LandingPageActivity;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

/**
 * 处理跳转到落地页的效果
 */
public class LandingPageJumpPresenter extends EmptyPlayback{

    /**
     * Stays null unless the split path runs, which is why pause and resume check it.
     */
    public ValueAnimator splitAnimator;
    public AppCompatActivity activity;
    public LandingPageDetails landingPageDetails;


    @Override
    public void start(StepCallback playback) {
        //根据配置获取启动的Activity
        Class<?> targetPage = LandingPageRouter.getLandingActivityClass(landingPageDetails);
        Intent intent = new Intent(activity, targetPage);
        intent.putExtra("extra_landing_page_details", landingPageDetails);

        // isAssignableFrom is true for LandingPageActivity itself and for any subclass; in that
        // case the intent is handed to the dialog and no split animation plays.
        if (LandingPageActivity.class.isAssignableFrom(targetPage)) {
            ConfirmJumpDialog confirmJumpDialog = new ConfirmJumpDialog(activity, false);
            confirmJumpDialog.jumpIntent = intent;
            confirmJumpDialog.show();
        } else {
            //否则播放分开动画后启动落地页
            View topCover = activity.findViewById(ResIds.topCover);
            View bottomCover = activity.findViewById(ResIds.bottomCover);

            // The dimension is the final offset in pixels; SplitTranslateListener moves the top
            // cover up and the bottom cover down by this amount.
            int splitDistance = activity.getResources().getDimensionPixelSize(DimenIds.coverSplitDistance);
            splitAnimator = ValueAnimator.ofFloat(0f, splitDistance);
            splitAnimator.setDuration(500);
            splitAnimator.setInterpolator(new AccelerateInterpolator());
            splitAnimator.addUpdateListener(new SplitTranslateListener(this, topCover, bottomCover));
            splitAnimator.addListener(new StartActivityOnEndListener(this, bottomCover, intent));
            splitAnimator.start();
        }
    }


    public LandingPageJumpPresenter(AppCompatActivity activity, LandingPageDetails landingPageDetails) {
        this.activity = activity;
        this.landingPageDetails = landingPageDetails;
    }

    @Override
    public void resume() {
        if (splitAnimator != null) {
            splitAnimator.resume();
        }
    }

    @Override
    public void pause() {
        if (splitAnimator != null) {
            splitAnimator.pause();
        }
    }

}
