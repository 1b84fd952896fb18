/*
 * Adds nothing to BaseLandingPresenter; it passes the activity and landing details through, so its
 * jump follows the same red packet routing.
 */
package app.voice.animation;

import androidx.appcompat.app.AppCompatActivity;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

public class FullscreenLandingPresenter extends BaseLandingPresenter {

    public FullscreenLandingPresenter(AppCompatActivity activity, LandingPageDetails landingPageDetails) {
        super(activity, landingPageDetails);
    }

}
