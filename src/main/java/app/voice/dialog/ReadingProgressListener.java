/*
 * On each animator frame, rewrites the unread-pages dialog's status text as a fixed prefix
 * followed by as many dots as the animated int. A 0 to 4 animator therefore cycles from no dots to
 * four.
 */
package app.voice.dialog;

import android.animation.ValueAnimator;

public class ReadingProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final UnreadPagesDialog dialog;

    public ReadingProgressListener(UnreadPagesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        StringBuilder content = new StringBuilder("正在前往微信");
        for (int i = 0; i < value; i++) {
            content.append(".");
        }

        dialog.tipText.setText(content);
    }
}
