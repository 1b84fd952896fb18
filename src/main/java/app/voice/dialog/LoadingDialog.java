/*
 * Dialog that shows a loading layout with the common dialog theme. Back presses and outside taps
 * don't close it, so it must be dismissed in code.
 */
package app.voice.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import app.voice.R;
import app.voice.ResourceStyles;

/** 请求中的加载框，不能取消，由请求回调关闭。 */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, ResourceStyles.dialogTheme);
        setContentView(R.layout.xlx_voice_dialog_loading);
        setCancelable(false);
    }
}
