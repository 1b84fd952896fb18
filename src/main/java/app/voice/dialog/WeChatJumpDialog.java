/*
 * Shows a non-cancellable status dialog with no dimming behind it. Its message text gains zero to
 * four dots on each one-second pass, and after three passes the dialog dismisses itself.
 */
package app.voice.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.voice.LayoutIds;
import app.voice.ResIds;
import app.voice.ResourceStyles;

public class WeChatJumpDialog extends BaseDialog {

    public ImageView icon;
    public TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getAttributes().dimAmount = 0f;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 4);
        valueAnimator.setDuration(1000);
        // A repeat count of 2 means three passes in total, about three seconds.
        valueAnimator.setRepeatCount(2);
        valueAnimator.addUpdateListener(new WeChatAnimationListener(this));
        valueAnimator.addListener(new DismissOnAnimationEndListener(this));
        valueAnimator.start();
    }

    public WeChatJumpDialog(@NonNull Context context) {
        super(context, ResourceStyles.dialogTheme);
        setContentView(LayoutIds.wechatJumpDialog);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        icon = findViewById(ResIds.iconImage);
        // The view is looked up in the constructor because onCreate runs later, when the dialog is
        // shown, and it starts the animation whose listener writes this view.
        messageText = findViewById(ResIds.statusText);
    }

}
