/*
 * Runs the countdown shown on a read plan's button. Each tick appends the remaining seconds to the
 * button label, and when time runs out the timer opens the plan through the adapter, just as a tap
 * would. Finishing and cancelling both restore the plain label and hide the holder's content text.
 * The timer is kept in the button's tag, where the ad click listener finds it and cancels it.
 */
package app.quarofen.readplan;

import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.voice.ResIds;
import com.voice.sdk.core.base.BaseRecyclerAdapter;

import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;
import com.meltara.speech.voicereadsdk.component.LifecycleCountDownTimer;
import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;

public class ReadPlanCountDownTimer extends LifecycleCountDownTimer {
    public final ReadPaperListFragment.PaperAdapter owner;
    public final TextView buttonView;
    public final ReadPlanData.ReadPlan readPlan;
    public final BaseRecyclerAdapter.AdViewHolder viewHolder;

    public ReadPlanCountDownTimer(ReadPaperListFragment.PaperAdapter owner, Lifecycle lifecycle, long time, TextView buttonView, ReadPlanData.ReadPlan readPlan, BaseRecyclerAdapter.AdViewHolder viewHolder) {
        super(lifecycle, time);
        this.owner = owner;
        this.buttonView = buttonView;
        this.readPlan = readPlan;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onFinish() {
        owner.onPlanClicked(readPlan);
        buttonView.setText(readPlan.getButton());
        viewHolder.setVisible(ResIds.contentText, false);
        // The tag is cleared only if it still holds this timer, so a newer timer set on a reused
        // button view is not dropped.
        if (buttonView.getTag() == this) {
            buttonView.setTag(null);
        }
    }

    @Override
    public void onTick(String second) {
        // For a button text of "Go" and second "5", the label reads "Go  (5S)".
        buttonView.setText(String.format(
                "%s  (%sS)",
                readPlan.getButton(), second
        ));
    }

    @Override
    public void onCancel() {
        // Unlike onFinish, this leaves the tag alone, because the ad click listener clears it
        // itself after cancelling.
        buttonView.setText(readPlan.getButton());
        viewHolder.setVisible(ResIds.contentText, false);
    }
}
