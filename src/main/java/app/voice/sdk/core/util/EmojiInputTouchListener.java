/*
 * Touch listener for the chat input. When a finger lifts while the emoji panel is visible, it
 * closes the panel and asks for the soft keyboard.
 */
package app.voice.sdk.core.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * 表情面板展开时点击输入框，收起面板并弹出键盘
 */
public class EmojiInputTouchListener implements View.OnTouchListener {

    public final EmojiPopup emojiPopup;

    public EmojiInputTouchListener(EmojiPopup emojiPopup) {
        this.emojiPopup = emojiPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && emojiPopup.panelView.isShown()) {
            emojiPopup.dismiss(true);
        }
        // Returning false lets the input field handle the touch as usual, so it still gets focus
        // and places its cursor.
        return false;
    }
}
