/*
 * Tracks activities in creation order in one Holder instance, appending on add so the last element
 * is the newest. finishAll, finishActivity and isActivityInStackTop all read that order.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** SDK 页面栈：BaseActivity 创建时入栈、销毁时出栈，栈顶为最近打开的页面。 */
public class ActivityStackUtils {

    public final List<Activity> activities = new ArrayList<>();

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        // List.remove drops only the first equal entry, so an activity added twice stays listed
        // once.
        activities.remove(activity);
    }

    /** 关闭所有 SDK 页面。 */
    public void finishAll() {
        // finish 之后 onDestroy 才出栈，这里遍历副本
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** 关闭栈顶页面。 */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            // finish only requests closing; the entry stays until remove is called for it.
            activities.get(activities.size() - 1).finish();
        }
    }

    public boolean isActivityInStackTop(Activity activity) {
        return !activities.isEmpty() && activities.get(activities.size() - 1) == activity;
    }

    public static class Holder {
        public static final ActivityStackUtils INSTANCE = new ActivityStackUtils();
    }
}
