/*
 * Sets an activity's window to full-screen by turning on the flag that hides the status bar.
 */
package app.util;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenUtil {

    /** 隐藏状态栏，在 setContentView 之前调用。 */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
