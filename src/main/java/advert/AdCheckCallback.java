/*
 * After a successful ad check, this requests the landing page for the same logId and tagId and
 * hands the reply to LandingPageCallback. If the check fails, it clears the loader's
 * requestInFlight flag so a new show can start, then reports the error code through uploadError,
 * which also tells the listener when the listener is not null.
 */
package advert;

import android.content.Context;

import app.api.AdRequestManager;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;

import com.meltara.speech.voicereadsdk.bean.resp.AdCheck;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;

public class AdCheckCallback extends ApiCallback<AdCheck> {

    public final AdLoader loader;
    public final Context context;
    public final VoiceAdListener listener;
    public final AdvertDistributeDetails details;

    @Override
    public void onSuccess(AdCheck result) {
        // The AdCheck result itself is never read. Any successful response leads straight on to
        // the landing-page request.
        final AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
        manager.api.getLandingPage(details.getLogId(), details.getAdvertTypeData().getTagId())
                .enqueue(new LandingPageCallback(loader, details, context, listener));
    }

    @Override
    public void onError(ApiException e) {
        loader.requestInFlight.set(false);
        loader.uploadError(listener, loader.loadedAd, e.code);
    }

    public AdCheckCallback(AdLoader loader, Context context, VoiceAdListener listener, AdvertDistributeDetails details) {
        this.loader = loader;
        this.context = context;
        this.listener = listener;
        this.details = details;
    }

}
