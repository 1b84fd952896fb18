package app.landing.ui;

import android.content.Context;

/**
 * Holds the context and the view holder given as the callback.
 */
public class DialogConfig {
    public Context context;
    public VoiceViewHolder callback;

    public DialogConfig(Context context, VoiceViewHolder holder) {
        this.context = context;
        this.callback = holder;
    }
}
