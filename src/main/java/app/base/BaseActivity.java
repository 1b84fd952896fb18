/*
 * Gives SDK activities a shared lifecycle. Each activity adds itself to ActivityStackUtils on
 * create and removes itself on destroy, and owns at most one loading dialog, created on first use.
 */
package app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.util.ActivityStackUtils;
import app.voice.dialog.LoadingDialog;

/** SDK 页面的基类：进出页面栈，提供加载框。 */
public class BaseActivity extends AppCompatActivity {

    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackUtils.Holder.INSTANCE.add(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // 回到前台时 Surface 已重建，让播放视频的页面重新绑定输出
        rebindSurface();
    }

    /**
     * An empty hook called from onRestart. Activities that render video override it.
     */
    public void rebindSurface() {
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before destruction so it is not left attached to a window that
        // is being torn down. This does nothing if no dialog was ever created.
        hideLoading();
        ActivityStackUtils.Holder.INSTANCE.remove(this);
        super.onDestroy();
    }
}
