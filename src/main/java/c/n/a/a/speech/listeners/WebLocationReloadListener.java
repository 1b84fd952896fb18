/*
 * Reload handler for the web location screen that loads the activity's url into its web view
 * again, starting from that address rather than the current page.
 */
package c.n.a.a.speech.listeners;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import app.util.DebouncedClickListener;

public class WebLocationReloadListener extends DebouncedClickListener {

    public final SpeechWebLocationActivity activity;

    public WebLocationReloadListener(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        activity.webView.loadUrl(activity.url);
    }
}
