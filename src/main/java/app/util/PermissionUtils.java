/*
 * Checks whether a runtime permission is granted, using the context held by the AdLoader singleton
 * rather than a caller-supplied one.
 */
package app.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import advert.AdLoader;

public class PermissionUtils {

    /**
     * 使用 SDK 保存的 context 判断权限是否已授予
     */
    public static boolean hasPermission(String permission) {
        // The singleton's context must already be set; this is called before any check runs.
        return ContextCompat.checkSelfPermission(AdLoader.InstanceHolder.instance.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
