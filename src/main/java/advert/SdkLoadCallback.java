/*
 * Adapts AdLoader's load results for an SDK-mode listener. Success passes only the ad's ecpm,
 * errors pass the code and message through, and a null listener ignores both.
 */
package advert;

import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;

// SDK 模式下的广告加载回调
public class SdkLoadCallback implements AdLoadCallback {

    public final VoiceAdLoadListener listener;

    @Override
    public void onAdLoaded(AdBundle adBundle) {
        if (listener != null) {
            listener.onAdLoadSuccess(adBundle.distributeDetails.getAdvertTypeData().getEcpm());
        }
    }

    @Override
    public void onAdLoadError(int code, String message) {
        if (listener != null) {
            listener.onAdLoadError(code, message);
        }
    }

    public SdkLoadCallback(VoiceAdLoadListener listener) {
        this.listener = listener;
    }
}
