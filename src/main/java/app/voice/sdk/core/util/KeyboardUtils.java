/*
 * Soft keyboard helpers. showKeyboard makes an input visible, focuses it and asks the input method
 * to show. observeKeyboard watches global layout passes of the decor view and reports keyboard
 * height changes to a listener.
 */
package app.voice.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘：弹出，以及监听键盘高度变化
 */
public class KeyboardUtils {

    public interface OnKeyboardChangeListener {
        // 键盘高度，收起时为 0
        void onKeyboardChange(int keyboardHeight);
    }

    public static void showKeyboard(Context context, EditText editText) {
        // The field must be visible and focused before showSoftInput, or the request has no
        // target.
        editText.setVisibility(View.VISIBLE);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 根据窗口可见区域与根布局高度之差计算键盘高度，高度变化时回调
     */
    public static void observeKeyboard(Activity activity, OnKeyboardChangeListener listener) {
        View decorView = activity.getWindow().getDecorView();
        // The listener is never removed, so it lives as long as the decor view and runs on every
        // layout pass.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so no callback fires until a keyboard first shows.
            int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decorView.getWindowVisibleDisplayFrame(frame);
                // Root height minus the bottom of the visible frame. For example, on a 2000 px
                // root a frame ending at 1200 gives 800.
                int height = decorView.getRootView().getHeight() - frame.bottom;
                // 小于根布局 1/4 的差值视为导航栏，不是键盘
                if (height < decorView.getRootView().getHeight() / 4) {
                    // With a 2000 px root, any gap under 500 counts as 0, so a 100 px navigation
                    // bar isn't reported.
                    height = 0;
                }
                // Reports only changes, so repeated layouts with the keyboard open don't call the
                // listener again.
                if (height != lastHeight) {
                    lastHeight = height;
                    listener.onKeyboardChange(height);
                }
            }
        });
    }
}
