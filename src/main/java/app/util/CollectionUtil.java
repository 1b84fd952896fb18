/*
 * Small static helpers: null-safe emptiness checks, stack-trace text, a minutes-and-seconds label,
 * and a plain-text clipboard copy.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;

/** 集合、文本等常用判断与转换。 */
public final class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    // 异常的完整堆栈文本
    public static String getStackTraceString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * 毫秒转成剩余时长文案，秒向上取整：例如 90000 得到 "1分30秒"，4200 得到 "5秒"
     */
    public static String formatDuration(long millis) {
        // Adding 999 before dividing rounds up: 1 ms gives 1 s, and 60000 ms gives 60 s. Negative
        // input clamps to 0, giving "0秒".
        long seconds = (Math.max(0, millis) + 999) / 1000;
        // Minutes are not capped, so 3600000 ms gives "60分0秒", and exactly 60 s gives "1分0秒".
        return seconds >= 60 ? (seconds / 60) + "分" + (seconds % 60) + "秒" : seconds + "秒";
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
