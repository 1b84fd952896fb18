/*
 * Final step of showing an ad. It attaches the checked ad details to the landing-page response and
 * passes the result to AdLoader.showLandingPage. An AndroidRuntimeException thrown there is
 * reported as 50004, while a failed request reports its own code. In every case the loader's
 * requestInFlight flag is cleared so showVoiceAd can run again.
 */
package advert;

import android.content.Context;
import android.util.AndroidRuntimeException;

import app.voice.net.ApiCallback;
import app.voice.net.ApiException;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

public class LandingPageCallback extends ApiCallback<LandingPageDetails> {

    public final AdLoader loader;
    public final AdvertDistributeDetails details;
    public final Context context;
    public final VoiceAdListener listener;

    @Override
    public void onSuccess(LandingPageDetails result) {
        try {
            // Attaches the details captured at show time, because showLandingPage reads the ad
            // type, logId and tagId from the landing object.
            result.setAdvertDetails(details);
            AdLoader.showLandingPage(loader, context, result);
        } catch (AndroidRuntimeException e) {
            e.printStackTrace();
            loader.uploadError(listener, loader.loadedAd, 50004);
        } finally {
            // 还原请求标识
            loader.requestInFlight.set(false);
        }
    }

    @Override
    public void onError(ApiException e) {
        loader.requestInFlight.set(false);
        loader.uploadError(listener, loader.loadedAd, e.code);
    }

    public LandingPageCallback(final AdLoader loader, final AdvertDistributeDetails details, final Context context,
                               final VoiceAdListener listener) {
        this.loader = loader;
        this.details = details;
        this.context = context;
        this.listener = listener;
    }
}
