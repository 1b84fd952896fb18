package app.util;

import android.widget.Toast;

import advert.AdLoader;

/** 用 SDK 保存的应用 Context 弹出提示。 */
public final class ToastUtil {

    /**
     * @param longDuration true 时长显示，否则短显示
     */
    public static void show(CharSequence message, boolean longDuration) {
        Toast.makeText(AdLoader.InstanceHolder.instance.getContext(), message,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
