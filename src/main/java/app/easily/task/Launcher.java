/*
 * Contract between a task performer and each kind of launcher: start a task, forward activity
 * results and resumes, and attach a callback.
 */
package app.easily.task;

import android.content.Intent;

public interface Launcher {

    interface Callback {
    }

    void setCallback(Callback callback);

    void clearCallback();

    void startTask(int taskStatus);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();
}
