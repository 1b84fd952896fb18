/*
 * Holds the context, texts and main-thread handler for a delayed notification. dismissNotification
 * drops any queued pendingTask and cancels the notification posted under NOTIFY_ID.
 */
package app.landing.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** 通知管理器 */
public class NotificationHelper {

    /**
     * ToastNotifyRunnable posts with this id, so dismissNotification cancels that same
     * notification.
     */
    public static final int NOTIFY_ID = 0xFFFC;

    public Context context;
    public String successTip;
    public String rewardInfo;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pendingTask;

    public NotificationHelper(Context context, String successTip, String rewardInfo) {
        this.context = context;
        this.successTip = successTip;
        this.rewardInfo = rewardInfo;
    }

    public void dismissNotification() {
        // 清除任何排队的延迟通知任务
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
            // Cleared so a later dismiss does not remove the same task again.
            pendingTask = null;
        }

        // 关闭通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFY_ID);
    }
}
