package app.quarofen.readplan;

import android.view.View;

import sdk.speech.voice.read.util.DebouncedClickListener;
import sdk.speech.voice.read.util.EventTracker;

import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;

public class WatchTutorialClickListener extends DebouncedClickListener {
    public final ReadPaperListFragment.PaperAdapter owner;

    public WatchTutorialClickListener(ReadPaperListFragment.PaperAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onViewClick(View v) {
        // Reports the click before starting the guide activity. The event carries the landing page
        // details only.
        EventTracker.reportLanding("read_plan_watch_tutorial_click", owner.fragment.landingPageDetails);
        owner.fragment.startGuideActivity();
    }
}
