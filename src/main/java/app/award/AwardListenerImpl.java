/*
 * Reports two tracking events for the landing task dialog, one when it is created and one when its
 * button is clicked. Both are tied to the same landing page's ad details and carry no extra
 * fields.
 */
package app.award;

import app.util.EventTracker;
import app.voice.listener.AwardListener;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

import java.util.Collections;

/**
 * 上报任务弹窗的展示与点击
 */
public class AwardListenerImpl implements AwardListener {

    public final LandingPageDetails landingPageDetails;

    public AwardListenerImpl(LandingPageDetails landingPageDetails) {
        this.landingPageDetails = landingPageDetails;
    }

    @Override
    public void onCreated() {
        EventTracker.track("landing_task_dialog_show", landingPageDetails.getAdvertDetails(), Collections.emptyMap());
    }

    @Override
    public void onButtonClick() {
        EventTracker.track("landing_task_dialog_click", landingPageDetails.getAdvertDetails(), Collections.emptyMap());
    }
}
