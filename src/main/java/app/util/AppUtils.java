/*
 * Static queries about the running process and app. They tell whether the code runs outside the
 * main process, give the app's display label, and read the package name inside an APK file.
 */
package app.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

/** 应用与进程信息。 */
public final class AppUtils {

    /**
     * 当前进程名与包名不同（例如 "app.voice:remote"）时即为远程服务进程
     */
    public static boolean isRemoteProcess(Context context) {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the name is read directly. Older versions scan the running processes for
            // the entry with this pid.
            processName = Application.getProcessName();
        } else {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    processName = info.processName;
                }
            }
        }
        // A name never found yields false, so an unresolved process counts as the main one.
        return processName != null && !TextUtils.equals(processName, context.getPackageName());
    }

    // 宿主应用的名称
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    // 安装包文件的包名，无法解析时返回 null
    public static String getApkPackageName(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info != null ? info.packageName : null;
    }
}
