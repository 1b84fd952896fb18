/*
 * Adapts AdLoader's load results for a hybrid-app listener. On success it passes the ad's ecpm,
 * tamOne and tamTwo, plus the login's maximum and remaining say-success counts. Errors are passed
 * through unchanged. With a null listener, both calls do nothing.
 */
package advert;

import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdHybridAppLoadListener;

// Hybrid App 模式下的广告加载回调
public class HybridLoadCallback implements AdLoadCallback {
    public final VoiceAdHybridAppLoadListener listener;

    @Override
    public void onAdLoaded(AdBundle adBundle) {
        if (listener != null) {
            LoginResult login = adBundle.login;
            // The figures are split across the bundle: ad values come from distributeDetails, and
            // the say counts come from the bundle's LoginResult.
            AdvertTypeData advertTypeData =  adBundle.distributeDetails.getAdvertTypeData();
            listener.onAdLoadSuccess(advertTypeData.getEcpm(), advertTypeData.getTamOne(), advertTypeData.getTamTwo(),
                    login.getSaySuccessMaxNum(), login.getSurplusSaySuccessNum());
        }
    }

    @Override
    public void onAdLoadError(int code, String message) {
        if (listener != null) {
            listener.onAdLoadError(code, message);
        }
    }

    public HybridLoadCallback(VoiceAdHybridAppLoadListener listener) {
        this.listener = listener;
    }
}
