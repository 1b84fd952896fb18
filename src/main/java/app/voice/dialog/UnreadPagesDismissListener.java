/*
 * Dismisses the unread-pages dialog when its status animator ends. With repeats set, this happens
 * once, after the final pass.
 */
package app.voice.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class UnreadPagesDismissListener extends AnimatorListenerAdapter {
    public final UnreadPagesDialog dialog;

    public UnreadPagesDismissListener(UnreadPagesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        dialog.dismiss();
    }
}
