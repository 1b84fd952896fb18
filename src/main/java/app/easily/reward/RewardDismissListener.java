/*
 * Calls finishAll on the activity stack once the dialog it is attached to is dismissed. The
 * activity passed in is not kept.
 */
package app.easily.reward;

import android.content.DialogInterface;

import app.util.ActivityStackUtils;

public class RewardDismissListener implements DialogInterface.OnDismissListener {

    public RewardDismissListener(EasilyTaskBaseActivity activity) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ActivityStackUtils.Holder.INSTANCE.finishAll();
    }
}
