/*
 * Confirmation dialog whose confirm button dismisses it, starts jumpIntent, then finishes the host
 * activity with the exit transition turned off.
 */
package app.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.voice.R;

/**
 * 跳转下载落地页前的确认弹窗，确认后打开 jumpIntent 并关闭当前页
 */
public class ConfirmJumpDialog extends Dialog {
    /**
     * Read only when the button is tapped, so it must be assigned before the dialog is shown.
     */
    public Intent jumpIntent;

    public ConfirmJumpDialog(Activity activity, boolean cancelable) {
        super(activity);
        setContentView(R.layout.xlx_voice_dialog_confirm_jump);
        setCancelable(cancelable);
        findViewById(R.id.xlx_voice_confirm_jump).setOnClickListener(v -> {
            dismiss();
            activity.startActivity(jumpIntent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        });
    }
}
