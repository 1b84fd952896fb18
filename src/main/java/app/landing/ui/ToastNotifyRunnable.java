/*
 * Shows a long toast with the message, using the owning helper's context, then posts the given
 * notification under NotificationHelper.NOTIFY_ID, the id that dismissNotification cancels. All
 * four inputs are fixed at construction.
 */
package app.landing.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.text.Spanned;
import android.widget.Toast;

public class ToastNotifyRunnable implements Runnable {

    public final NotificationHelper owner;

    public final Spanned message;

    public final NotificationManager notificationManager;

    public final Notification notification;

    public ToastNotifyRunnable(NotificationHelper owner,
            Spanned message,
            NotificationManager notificationManager,
            Notification notification) {
        this.owner = owner;
        this.message = message;
        this.notificationManager = notificationManager;
        this.notification = notification;
    }

    @Override
    public void run() {
        // 尝试toast一个提醒
        Toast.makeText(owner.context, message, Toast.LENGTH_LONG).show();
        // Posting again with the same id replaces an existing notification with that id rather
        // than adding a second one.
        notificationManager.notify(NotificationHelper.NOTIFY_ID, notification);
    }
}
