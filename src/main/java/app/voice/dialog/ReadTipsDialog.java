package app.voice.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import sdk.speech.voice.read.LayoutIds;
import sdk.speech.voice.read.ResIds;
import sdk.speech.voice.read.ResourceStyles;
import sdk.speech.voice.read.util.DebouncedClickListener;
import sdk.speech.voice.read.image.ImageLoader;

import com.meltara.speech.voicereadsdk.bean.resp.landing.AdvertTypeConfig;

public class ReadTipsDialog extends BaseDialog {

    public DialogInterface.OnClickListener confirmListener;

    /**
     * Not cancelable, so only the close button or the action button closes it.
     */
    public ReadTipsDialog(@NonNull Context context, AdvertTypeConfig.ReadTipsDialogConfig config) {
        super(context, ResourceStyles.dialogTheme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(LayoutIds.readTipsDialog);
        // Close dismisses without notifying confirmListener.
        findViewById(ResIds.closeButton).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });

        TextView action = findViewById(ResIds.actionButton);
        action.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Dismisses first, then passes the action button's view id as the which argument.
                // The listener is read at click time, so it may be set after construction.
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
        ImageLoader.load(context, config.getTitlePic(), titleImg);
    }
}
