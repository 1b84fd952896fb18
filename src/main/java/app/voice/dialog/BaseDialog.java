/*
 * Plain Dialog subclass that SDK dialogs extend, so each passes its theme resource to the platform
 * constructor.
 */
package app.voice.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/** SDK 弹窗的基类，主题由子类指定。 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
}
