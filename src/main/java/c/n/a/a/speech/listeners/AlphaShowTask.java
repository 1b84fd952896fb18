/*
 * Final step of the landing page's intro chain: start sets the activity's swipe-up guide view to
 * full opacity, revealing the guide that onCreate hid at alpha 0.
 */
package c.n.a.a.speech.listeners;

import app.animation.AnimationStep;
import app.animation.EmptyPlayback;

public class AlphaShowTask extends EmptyPlayback {
    public final AdLandingActivity landingActivity;

    public AlphaShowTask(AdLandingActivity landingActivity) {
        this.landingActivity = landingActivity;
    }

    @Override
    public void start(AnimationStep.StepCallback callback) {
        landingActivity.swipeUpGuideView.setAlpha(1f);
    }
}
