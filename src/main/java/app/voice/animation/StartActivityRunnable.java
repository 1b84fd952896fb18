/*
 * Starts the prepared landing intent, finishes the presenter's activity and turns off the
 * transition animation, in that order.
 */
package app.voice.animation;

import android.content.Intent;

/**
 * 启动下一个Activity
 */
public class StartActivityRunnable implements Runnable {

    public final LandingPageJumpPresenter owner;
    public final Intent intent;

    public StartActivityRunnable(LandingPageJumpPresenter presenter, Intent intent) {
        this.owner = presenter;
        this.intent = intent;
    }

    @Override
    public void run() {
        owner.activity.startActivity(intent);
        owner.activity.finish();
        owner.activity.overridePendingTransition(0, 0);
    }
}
