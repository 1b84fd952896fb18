/*
 * Shows a two-button, non-cancellable dialog built from a layout and reports taps to one shared
 * click listener. The first button passes 0 as the which value and the second passes 1. Neither
 * button closes the dialog, so the listener must dismiss it.
 */
package app.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.DebouncedClickListener;
import app.voice.LayoutIds;
import app.voice.ResIds;
import app.voice.ResourceStyles;

public class ConfirmDialog extends Dialog {

    /**
     * The listener may be null or set after construction; it is read on every tap, so the latest
     * one set is used.
     */
    public DialogInterface.OnClickListener clickListener;

    public ConfirmDialog(@NonNull Context context) {
        this(context, LayoutIds.confirmDialog);
    }

    /** 按给定布局显示，其中两个按钮的 id 为 firstButton、secondButton。 */
    public ConfirmDialog(@NonNull Context context, int layout) {
        super(context, ResourceStyles.dialogTheme);
        // The content must be set before the findViewById calls below, and the layout must hold
        // both button ids, since a missing id returns null.
        setContentView(layout);
        setCancelable(false);

        findViewById(ResIds.firstButton).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(ConfirmDialog.this, 0);
                }
            }
        });

        findViewById(ResIds.secondButton).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(ConfirmDialog.this, 1);
                }
            }
        });
    }

    /** 确认回调，由确认方自行关闭弹窗。 */
    public interface OnConfirmListener {
        void onConfirm(ConfirmDialog dialog);
    }
}
