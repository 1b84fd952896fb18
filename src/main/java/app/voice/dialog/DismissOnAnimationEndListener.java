/*
 * Dismisses the jump dialog once its animator ends. For a repeating animator this happens once,
 * after the last repeat.
 */
package app.voice.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class DismissOnAnimationEndListener extends AnimatorListenerAdapter {
    public final WeChatJumpDialog dialog;

    public DismissOnAnimationEndListener(WeChatJumpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        dialog.dismiss();
    }
}
