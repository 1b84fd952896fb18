/*
 * Handles the login response for an ad load. On success it stores the token and asks the loader
 * for ad details. In debug mode it first shows a confirm dialog so a debug advert type can be
 * picked. On failure it clears the loader's loading flag and reports the error code and message to
 * the listener.
 */
package advert;

import android.content.Context;
import android.content.DialogInterface;

import app.util.SessionIdUtil;
import app.voice.dialog.ConfirmDialog;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;

public class LoginCallback extends ApiCallback<LoginResult> {
    public final AdLoader loader;
    public final Context context;
    public final AdSlot slot;
    public final AdLoadCallback listener;

    @Override
    public void onSuccess(LoginResult loginResult) {
        // 登录成功时保存 token，之后的请求使用
        SessionIdUtil.getPreferences().edit().putString("key_token", loginResult.getToken()).apply();
        // If creating or showing the dialog throws, the exception is swallowed and control falls
        // through to the non-debug path with type 1.
        if (loader.config.isDebug()) {
            try {
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                confirmDialog.clickListener = (selectDialog, which) -> onDebugSelected(slot, loginResult, listener, selectDialog, which);
                confirmDialog.show();
                return;
            } catch (Exception ignored) {
            }
        }
        // Outside debug, or when the dialog failed, the debug advert type is set to 1 before
        // requesting details with an empty third argument.
        loader.config.setDebugAdvertType(1);
        loader.requestAdDetails(slot, loginResult, "", listener);
    }

    @Override
    public void onError(ApiException e) {
        // Resetting the flag lets a later load start. A null listener means the error is simply
        // dropped.
        loader.loading.set(false);
        if (listener != null) {
            listener.onAdLoadError(e.code, e.message);
        }
    }

    private void onDebugSelected(AdSlot slot, LoginResult loginResult, AdLoadCallback listener, DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The dialog's item index is zero-based, so which 0 becomes type 1, the same value used
        // outside debug mode.
        loader.config.setDebugAdvertType(which + 1);
        loader.requestAdDetails(slot, loginResult, "", listener);
    }

    public LoginCallback(AdLoader loader, Context context, AdSlot slot, AdLoadCallback listener) {
        this.loader = loader;
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }
}
