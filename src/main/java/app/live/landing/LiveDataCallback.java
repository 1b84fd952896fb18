/*
 * Handles each live-data poll response for the landing view: success stores the server's poll
 * interval and queues new messages, and either outcome schedules the next poll, keeping the loop
 * going.
 */
package app.live.landing;

import app.voice.net.ApiCallback;
import app.voice.net.ApiException;

import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;

import java.io.IOException;

public class LiveDataCallback extends ApiCallback {

    public final LiveLandingView landingView;

    @Override
    public void onSuccess(Object data) {
        LiveVideoDataInfo info = (LiveVideoDataInfo) data;
        landingView.activity.networkAvailable = true;
        landingView.pollIntervalMs = info.getImPollMilliseconds();
        landingView.appendMessages(info);
        landingView.schedulePoll();
    }

    @Override
    public void onError(ApiException error) {
        // Network is marked unavailable only when the failure's cause is an IOException; any other
        // error still counts as reachable.
        landingView.activity.networkAvailable = !(error.getCause() instanceof IOException);
        landingView.schedulePoll();
    }

    public LiveDataCallback(LiveLandingView landingView) {
        this.landingView = landingView;
    }
}
