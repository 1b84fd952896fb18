package app.landing.ui;

import android.view.View;

import app.util.ClickTracker;
import app.util.DebouncedClickListener;

import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.SpeechVoiceDuplicatesExcludeQuestionLandingActivity;

public class DownloadClickListener extends DebouncedClickListener {

    public final SpeechVoiceDuplicatesExcludeQuestionLandingActivity activity;

    public DownloadClickListener(SpeechVoiceDuplicatesExcludeQuestionLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        // The debounced click passes the activity, the download controller and the landing page
        // details to the tracker as "landing_download_click".
        ClickTracker.trackClick(activity, activity.downloadController, activity.landingPageDetails, "landing_download_click");
    }
}
