/*
 * Makes an activity's status bar see-through and lets its layout extend beneath it.
 */
package com.voice.sdk.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {

    /** 透明状态栏，内容延伸到状态栏下方。 */
    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would override the color set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only applies while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lays content under the status bar; LAYOUT_STABLE keeps the reported
        // insets the same when bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
