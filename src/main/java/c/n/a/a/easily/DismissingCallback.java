/*
 * Wraps another ApiCallback so that a loading dialog closes as soon as a request ends, then passes
 * the outcome to the wrapped callback. Both paths dismiss the dialog before forwarding. On success
 * the payload is cast to LandingPageDetails first, so a payload of any other type throws before
 * the dialog is dismissed.
 */
package c.n.a.a.easily;

import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import app.voice.dialog.LoadingDialog;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;

public class DismissingCallback extends ApiCallback {

    public final LoadingDialog loadingDialog;
    public final ApiCallback delegate;

    public DismissingCallback(SpeechVoiceEasilyListActivity.EasilyTaskController controller, LoadingDialog loadingDialog, ApiCallback delegate) {
        this.loadingDialog = loadingDialog;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(Object data) {
        LandingPageDetails landing = (LandingPageDetails) data;

        loadingDialog.dismiss();
        delegate.onSuccess(landing);
    }

    @Override
    public void onError(ApiException e) {
        loadingDialog.dismiss();
        delegate.onError(e);
    }
}
