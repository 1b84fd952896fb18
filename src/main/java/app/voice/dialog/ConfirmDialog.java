package app.voice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

import sdk.speech.voice.read.LayoutIds;
import sdk.speech.voice.read.ResIds;
import sdk.speech.voice.read.ResourceStyles;
import sdk.speech.voice.read.util.DebouncedClickListener;

public class ConfirmDialog extends Dialog {

    public DialogInterface.OnClickListener clickListener;

    /**
     * Neither button dismisses the dialog; clickListener must do so. which is 0 for the first
     * button and 1 for the second.
     */
    public ConfirmDialog(@NonNull Context context) {
        super(context, ResourceStyles.dialogTheme);
        setContentView(LayoutIds.confirmDialog);
        // Not cancelable, so neither the back key nor an outside tap closes it.
        setCancelable(false);

        findViewById(ResIds.firstButton).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(ConfirmDialog.this, 0);
                }
            }
        });

        findViewById(ResIds.secondButton).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(ConfirmDialog.this, 1);
                }
            }
        });
    }

}
