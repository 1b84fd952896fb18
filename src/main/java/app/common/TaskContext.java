package app.common;

import android.app.Activity;

/**
 * 任务宿主：启动任务的页面，以及 startActivityForResult 模式下的回调状态
 */
public class TaskContext {

    public final Activity activity;
    // 配置 enableMiuiExperiment 为 1 时以 startActivityForResult 打开任务
    public final boolean useActivityForResult;
    // 收到 8956 结果的时间（elapsedRealtime）
    public long resultTime;
    public boolean handlingSendResult;

    public TaskContext(Activity activity, boolean useActivityForResult) {
        this.activity = activity;
        this.useActivityForResult = useActivityForResult;
    }
}
