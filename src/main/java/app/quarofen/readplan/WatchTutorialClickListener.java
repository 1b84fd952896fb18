/*
 * On a debounced tap, logs the watch-tutorial event with the fragment's landing page details and
 * then starts the fragment's guide activity. The adapter is held only to reach its fragment.
 */
package app.quarofen.readplan;

import android.view.View;

import app.util.DebouncedClickListener;
import app.util.EventTracker;

import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;

public class WatchTutorialClickListener extends DebouncedClickListener {
    public final ReadPaperListFragment.PaperAdapter owner;

    public WatchTutorialClickListener(ReadPaperListFragment.PaperAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventTracker.track("read_plan_watch_tutorial_click", owner.fragment.landingPageDetails);
        owner.fragment.startGuideActivity();
    }
}
