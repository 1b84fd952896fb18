/*
 * Runs a repeating pulse on a view. attach stores an Effect under the view's effect_tag and posts
 * it to the shared handler. Each run scales the view up and back, then reposts itself, so the loop
 * continues until release clears it.
 */
package app.effect;

import android.os.Handler;
import android.view.View;

import app.core.MainThread;
import app.voice.ResIds;

/** 给控件挂上循环的“呼吸”特效（每 2 秒放大回弹一次），特效对象记在控件的 effect_tag 上。 */
public final class EffectHelper {
    public static final Handler HANDLER = MainThread.handler;

    public static Effect attach(View view) {
        Effect effect = new Effect(view);
        view.setTag(ResIds.effect_tag, effect);
        // Posting instead of calling run means the first pulse starts on a later handler turn, not
        // inside attach.
        HANDLER.post(effect);
        return effect;
    }

    public static class Effect implements Runnable {
        public final View view;

        public Effect(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.animate().scaleX(1.15f).scaleY(1.15f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.animate().scaleX(1f).scaleY(1f).setDuration(300);
                }
            });
            // The 2000 ms delay counts from the start of this pulse, so the 600 ms of animation
            // (300 up, 300 back) fits inside each period.
            HANDLER.postDelayed(this, 2000);
        }

        /** 停止特效并复原控件。 */
        public void release() {
            HANDLER.removeCallbacks(this);
            view.animate().cancel();
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTag(ResIds.effect_tag, null);
        }
    }
}
