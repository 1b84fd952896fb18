/*
 * Handles a debounced tap on the cannot-read control of a read plan row. It logs a tracking event
 * with the fragment's landing page details, then asks the owning adapter's fragment to show the
 * cannot-read dialog for this plan.
 */
package app.quarofen.readplan;

import android.view.View;

import app.util.DebouncedClickListener;
import app.util.EventTracker;

import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;
import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;

public class CannotReadClickListener extends DebouncedClickListener {
    public final ReadPaperListFragment.PaperAdapter owner;
    public final ReadPlanData.ReadPlan readPlan;

    public CannotReadClickListener(ReadPaperListFragment.PaperAdapter owner, ReadPlanData.ReadPlan readPlan) {
        this.owner = owner;
        this.readPlan = readPlan;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventTracker.track("read_plan_cannot_read_click", owner.fragment.landingPageDetails);
        // The adapter is held only to reach its fragment, which supplies both the context and the
        // dialog.
        owner.fragment.showCanNotReadDialogWhenReady(
                owner.fragment.getContext(),
                readPlan
        );
    }
}
