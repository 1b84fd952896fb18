package app.voice.sdk.core.util;

/**
 * 调试开关
 */
public class DebugFlags {
    // 是否通过 startActivityForResult 启动任务页面
    public static final boolean supportActivityResult = true;
}
