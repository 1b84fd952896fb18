/*
 * Counts down by reposting one Runnable on the main thread handler while registered as a lifecycle
 * observer, so lifecycle events pause, resume or drop the pending post. start must come first;
 * release undoes the registration and runs on finish, destroy and cancel alike.
 */
package com.meltara.speech.voicereadsdk.component;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.core.MainThread;

/**
 * 跟随生命周期的秒级倒计时：只在 RESUMED 时走秒，ON_PAUSE 暂停、ON_RESUME 接着走，ON_DESTROY 取消（不回调 onCancel）。
 * onTick 传剩余秒数（向上取整，4000 ms 依次为 4、3、2、1），走完回调 onFinish；cancel 中途取消时回调 onCancel。
 */
public abstract class LifecycleCountDownTimer implements LifecycleEventObserver {

    public final Lifecycle lifecycle;
    /**
     * Remaining time, lowered by each tick before the next post; once it is 0 a further start ends
     * at once with onFinish.
     */
    public long millisLeft;
    public boolean running;

    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                release();
                onFinish();
                return;
            }
            // Rounds up: for 2500 ms the ticks show 3, 2 and 1 (with 1500 and then 500 ms left),
            // the last post waits 500 ms, then onFinish runs.
            onTick(String.valueOf((millisLeft + 999) / 1000));
            long step = Math.min(1000, millisLeft);
            millisLeft -= step;
            MainThread.handler.postDelayed(this, step);
        }
    };

    public LifecycleCountDownTimer(Lifecycle lifecycle, long millisInFuture) {
        this.lifecycle = lifecycle;
        this.millisLeft = millisInFuture;
    }

    /**
     * 开始倒计时；生命周期已到 RESUMED 时立即走第一秒，否则等 ON_RESUME。
     */
    public void start() {
        running = true;
        lifecycle.addObserver(this);
    }

    /**
     * 中途取消并回调 onCancel；未开始或已结束时什么都不做。
     */
    public void cancel() {
        if (running) {
            release();
            onCancel();
        }
    }

    public void release() {
        running = false;
        MainThread.handler.removeCallbacks(tickRunnable);
        lifecycle.removeObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Removing first keeps a repeated ON_RESUME from queuing a second tick chain.
            MainThread.handler.removeCallbacks(tickRunnable);
            MainThread.handler.post(tickRunnable);
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            MainThread.handler.removeCallbacks(tickRunnable);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            release();
        }
    }

    public void onTick(String second) {
    }

    public abstract void onFinish();

    public void onCancel() {
    }
}
