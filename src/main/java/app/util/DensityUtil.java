package app.util;

import android.content.res.Resources;

public final class DensityUtil {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
