/*
 * Shows a non-cancellable tips dialog whose button text, content text and title image all come
 * from the given config. The close button only dismisses the dialog. The action button dismisses
 * it and then calls confirmListener, passing the tapped view's id as the which value.
 */
package app.voice.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.voice.LayoutIds;
import app.voice.ResIds;
import app.voice.ResourceStyles;
import app.util.DebouncedClickListener;
import app.image.ImageLoader;

import com.meltara.speech.voicereadsdk.bean.resp.landing.AdvertTypeConfig;

public class ReadTipsDialog extends BaseDialog {

    /**
     * This is optional; when it is null, the action button simply closes the dialog.
     */
    public DialogInterface.OnClickListener confirmListener;

    public ReadTipsDialog(@NonNull Context context, AdvertTypeConfig.ReadTipsDialogConfig config) {
        super(context, ResourceStyles.dialogTheme);
        setCancelable(false);
        // With both cancel options off, back presses and touches outside the dialog do not close
        // it.
        setCanceledOnTouchOutside(false);
        setContentView(LayoutIds.readTipsDialog);
        findViewById(ResIds.closeButton).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });

        TextView action = findViewById(ResIds.actionButton);
        action.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The dialog is dismissed before the listener runs, so it is already closing when
                // the listener is called.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(ReadTipsDialog.this, v.getId());
                }
            }
        });
        action.setText(config.getButton());

        TextView content = findViewById(ResIds.contentText);
        content.setText(config.getContent());

        ImageView titleImg = findViewById(ResIds.iconImage);
        ImageLoader.getInstance().loadImage(context, config.getTitlePic(), titleImg);
    }
}
