/*
 * Defines the countdown end action for an AwardDialog, which makes the close icon visible again
 * and restores the first-step button text.
 */
package app.voice.dialog;

import android.view.View;

public class ShowCloseTask extends AwardDialog.CountdownTask {
    public final AwardDialog dialog;

    @Override
    public void onCountdownEnd() {
        dialog.closeIcon.setVisibility(View.VISIBLE);
        dialog.amountText.setText(dialog.formatText(dialog.firstButtonText, dialog.animatedValue));
    }

    public ShowCloseTask(AwardDialog dialog) {
        // This call binds the inner-class outer instance to the given dialog, so run() uses that
        // dialog's listener and task field.
        dialog.super();
        this.dialog = dialog;
    }
}
