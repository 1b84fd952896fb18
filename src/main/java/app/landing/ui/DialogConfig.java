package app.landing.ui;

import android.content.Context;

/**
 * Holds the context and the view holder.
 */
public class DialogConfig {
    public Context context;
    public VoiceViewHolder viewHolder;

    public DialogConfig(Context context, VoiceViewHolder holder) {
        this.context = context;
        this.viewHolder = holder;
    }
}
