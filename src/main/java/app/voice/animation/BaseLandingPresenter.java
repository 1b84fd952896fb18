/*
 * Animation step that replaces the current activity with a landing page once the activity's
 * lifecycle allows it. The target depends on the advert's read package config. With the red packet
 * hidden, LandingPageRouter picks the page. With it shown, type 3 opens the slogan read page and
 * any other type opens the voice open page. The chosen page gets the landing details as an extra,
 * the current activity finishes without a transition, and a show-success event is tracked.
 */
package app.voice.animation;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.animation.EmptyPlayback;
import app.common.LandingPageRouter;
import app.util.EventTracker;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.component.LifecycleStartedRunHelper;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceOpenActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

public abstract class BaseLandingPresenter extends EmptyPlayback{
    public AppCompatActivity activity;
    public LandingPageDetails landingPageDetails;

    public BaseLandingPresenter(AppCompatActivity activity, LandingPageDetails landingPageDetails) {
        this.activity = activity;
        this.landingPageDetails = landingPageDetails;
    }

    @Override
    public void start(StepCallback playback) {
        // The jump is passed to runWhenStarted with the activity's lifecycle, so it is tied to
        // that lifecycle's state rather than run directly from start.
        LifecycleStartedRunHelper.runWhenStarted(activity.getLifecycle(), new Runnable() {
            @Override
            public void run() {
                LandingPageDetails landingPageDetails = BaseLandingPresenter.this.landingPageDetails;

                Class<?> targetPage;
                //不展示红包时,直接启动普通落地页
                if (landingPageDetails.getAdvertDetails().getReadPackageConfig().getIsShow() == 0) {
                    targetPage = LandingPageRouter.getLandingActivityClass(landingPageDetails);
                }else {
                    if (landingPageDetails.getAdvertDetails().getReadPackageConfig().getRedPackageType() == 3) {
                        targetPage = SpeechVoiceSloganReadActivity.class;
                    }else {
                        targetPage = SpeechVoiceOpenActivity.class;
                    }
                }

                Intent intent = new Intent(activity, targetPage);
                intent.putExtra("extra_landing_page_details", landingPageDetails);
                activity.startActivity(intent);
                // finish runs right after startActivity so the presenting activity closes behind
                // the new page; overridePendingTransition(0, 0) then turns off the enter and exit
                // animations.
                activity.finish();
                activity.overridePendingTransition(0, 0);
                //广告显示成功上报
                EventTracker.track("ad_show_success_view");
            }
        });
    }
}
