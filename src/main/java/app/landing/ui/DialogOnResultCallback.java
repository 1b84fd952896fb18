/*
 * Shows a timed loading dialog on the host activity, but only when the boolean result it receives
 * is false.
 */
package app.landing.ui;

import android.webkit.ValueCallback;

import app.voice.dialog.TimedLoadingDialog;
import app.landing.base.LandingPageActivity;

public class DialogOnResultCallback implements ValueCallback {
    public final LandingPageActivity host;
    public final int durationSeconds;

    @Override
    public void onReceiveValue(Object succeed) {
        if ((boolean) succeed) return;
        TimedLoadingDialog dialog = new TimedLoadingDialog(host);
        dialog.show();
        // A duration of zero or less falls back to 4 seconds, so 0 or -3 gives 4, while 7 stays 7.
        dialog.setDuration(durationSeconds > 0 ? durationSeconds : 4);
    }

    public DialogOnResultCallback(LandingPageActivity host, int durationSeconds) {
        this.host = host;
        this.durationSeconds = durationSeconds;
    }
}
