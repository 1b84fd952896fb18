/*
 * Receives one ad load's outcome: the loaded bundle, or an error code and message.
 */
package advert;

public interface AdLoadCallback {

    void onAdLoaded(AdBundle adBundle);

    void onAdLoadError(int code, String message);
}
