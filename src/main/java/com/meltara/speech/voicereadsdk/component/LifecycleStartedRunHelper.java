/*
 * Runs a task once the given lifecycle is at least STARTED, either on the spot or from a one-shot
 * observer.
 */
package com.meltara.speech.voicereadsdk.component;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 生命周期至少 STARTED 时立即执行任务，否则等到 ON_START 再执行一次；先被销毁则丢弃任务。
 */
public class LifecycleStartedRunHelper {

    public static void runWhenStarted(Lifecycle lifecycle, Runnable task) {
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            task.run();
            return;
        }
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    // Unregistering before running keeps the task to one run even if the lifecycle
                    // is started again.
                    lifecycle.removeObserver(this);
                    task.run();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    // Dropping the observer on destroy means the task never runs.
                    lifecycle.removeObserver(this);
                }
            }
        });
    }
}
