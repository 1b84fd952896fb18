/*
 * Fallback launcher for an advert type with no handler: starting a task only shows a toast naming
 * the type, and every other call does nothing.
 */
package app.easily.task;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class UnsupportedAdLauncher implements Launcher {

    public final String advertType;
    public Context context;

    public UnsupportedAdLauncher(Context context, String advertType) {
        this.context = context;
        this.advertType = advertType;
    }

    @Override
    public void setCallback(Callback callback) {

    }

    @Override
    public void clearCallback() {

    }

    @Override
    public void startTask(int taskStatus) {
        Toast.makeText(context, String.format("不支持的广告类型(%s)，请联系客服", advertType), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false leaves every activity result for other handlers.
        return false;
    }

    @Override
    public void onResume() {

    }
}
