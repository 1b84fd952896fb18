/*
 * Opens a read plan when its ad button is tapped, after logging an advert click tagged with the
 * plan's order. Before opening, it stops and detaches any countdown timer kept in the countdown
 * view's tag. That tag is the same slot a ReadPlanCountDownTimer checks in its onFinish.
 */
package app.quarofen.readplan;

import android.view.View;
import android.widget.TextView;

import app.util.DebouncedClickListener;
import app.util.EventTracker;

import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;
import com.meltara.speech.voicereadsdk.component.LifecycleCountDownTimer;
import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;

import java.util.Collections;

public class ReadPlanAdClickListener extends DebouncedClickListener {
    public final ReadPaperListFragment.PaperAdapter owner;
    public final ReadPlanData.ReadPlan readPlan;
    public final TextView countdownView;

    public ReadPlanAdClickListener(ReadPaperListFragment.PaperAdapter owner, ReadPlanData.ReadPlan readPlan, TextView countdownView) {
        this.owner = owner;
        this.readPlan = readPlan;
        this.countdownView = countdownView;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The event carries the advert details plus a one-entry map holding the plan's order.
        EventTracker.track(
                "advert_landing_page_click",
                owner.fragment.landingPageDetails
                        .getAdvertDetails(),
                Collections.singletonMap("order", readPlan.getOrder())
        );
        // The tag is the only link to the running timer, so clearing it after cancel leaves
        // nothing stale for a later tap or timer to find.
        Object tag = countdownView.getTag();
        if (tag instanceof LifecycleCountDownTimer) {
            ((LifecycleCountDownTimer) tag).cancel();
            countdownView.setTag(null);
        }
        owner.onPlanClicked(readPlan);
    }
}
