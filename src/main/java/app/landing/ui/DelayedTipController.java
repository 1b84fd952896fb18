/*
 * Shows a download tip when progress stalls. Each new progress value restarts a timer of
 * delaySeconds on the shared main-thread handler; if no different value arrives in time,
 * TipShowRunnable reveals tipView or toasts tipText. Finishing hides the tip view and cancels the
 * timer, and pausing cancels it, so pendingTask holds at most one queued task.
 */
package app.landing.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.core.MainThread;
import app.download.DownloadController;

/** 延迟显示提示功能控制器 */
public class DelayedTipController implements DownloadController.DownloadListener2 {

    public Context context;
    public TextView tipView;
    public String tipText;

    public Handler handler = MainThread.handler;
    public int delaySeconds = 6;

    public int lastProgress = -1;
    public Runnable pendingTask;

    public DelayedTipController(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadProgress(int progress) {
        // Only a changed progress restarts the timer; repeats of the same progress leave the pending tip
        // alone.
        if (lastProgress != progress) {
            cancelPendingTask();
            // A delay of 0 or less only cancels the pending tip and schedules no new one.
            if (delaySeconds > 0) {
                pendingTask = new TipShowRunnable(this);
                // The 1000L keeps the multiplication in long; the default 6 seconds becomes 6000
                // ms.
                handler.postDelayed(pendingTask, delaySeconds * 1000L);
            }
        }
        // Starts at -1, so the first reported progress counts as a change.
        lastProgress = progress;
    }

    @Override
    public void onDownloadFinish() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
        cancelPendingTask();
    }

    @Override
    public void onDownloadPaused() {
        cancelPendingTask();
    }

    @Override
    public void onDownloadFailed(String message) {

    }

    /** 取消任务 */
    public final void cancelPendingTask() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            // Cleared so a later cancel skips removeCallbacks.
            pendingTask = null;
        }
    }
}
