/*
 * Loading dialog that schedules its own dismissal on the shared main-thread handler after a number
 * of seconds.
 */
package app.voice.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.MainThread;

/** 显示固定时长后自行关闭的加载框。 */
public class TimedLoadingDialog extends LoadingDialog {

    public TimedLoadingDialog(@NonNull Context context) {
        super(context);
    }

    /** seconds 秒后关闭。 */
    public void setDuration(int seconds) {
        // The delayed dismiss is not kept, so it can't be cancelled and still runs if the dialog
        // was closed earlier.
        MainThread.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, seconds * 1000L);
    }
}
