/*
 * Runs one replaceable task again and again on the main-thread handler, every 200 ms. start
 * replaces the current task, and cancel stops the loop.
 */
package app.voice.sdk.core.util;

import app.core.MainThread;

/**
 * 在主线程按固定间隔重复执行一个任务，直到 cancel
 */
public class DelayedRunner {

    public static final long INTERVAL = 200L;

    public Runnable task;

    public final Runnable loop = new Runnable() {
        @Override
        public void run() {
            // The task runs before the next post, so an exception here ends the loop.
            task.run();
            MainThread.handler.postDelayed(this, INTERVAL);
        }
    };

    /**
     * 替换正在执行的任务，间隔后开始第一次执行
     */
    public void start(Runnable task) {
        // Cancelling first means only one loop is ever queued, even if start is called several
        // times.
        cancel();
        this.task = task;
        MainThread.handler.postDelayed(loop, INTERVAL);
    }

    public void cancel() {
        MainThread.handler.removeCallbacks(loop);
    }
}
