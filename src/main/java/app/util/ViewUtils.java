/*
 * Static view helpers for margins, HTML text, full-screen and dark-mode checks, marquee text,
 * looping button animations and underlining. Each method works directly on the view, activity or
 * context passed in and keeps no state of its own.
 */
package app.util;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.widget.TextView;

public final class ViewUtils {

    public static void setTopMargin(View view, int topMargin) {
        // The cast throws ClassCastException if the parent's layout params are not
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again makes the view request a new layout, so the new margin takes
        // effect.
        view.setLayoutParams(params);
    }

    public static void setMarginStart(View view, int marginStart) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = marginStart;
        // Both the absolute left margin and the relative start margin are set, so the value
        // applies whether or not start margins are resolved.
        params.setMarginStart(marginStart);
        view.setLayoutParams(params);
    }

    /** 后台文案带 HTML 标签（如 font 颜色），转成富文本。 */
    public static CharSequence formatText(Context context, String text) {
        // The context parameter is not used; parsing relies only on the text.
        return Html.fromHtml(text);
    }

    public static boolean isFullScreen(Activity activity) {
        // Reads the window's current flags, so it reflects setFullScreen only after that call has
        // run.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** 单行跑马灯，需处于选中状态才滚动。 */
    public static void enableMarquee(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 makes the marquee repeat forever.
        textView.setMarqueeRepeatLimit(-1);
        // Selection is what starts the scrolling; without it the text is only ellipsized.
        textView.setSelected(true);
    }

    public static boolean isDarkMode(Context context) {
        // Masks out the night bits of uiMode, so a night setting of "undefined" counts as light
        // mode.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 任务按钮的循环动画：1 呼吸缩放，2 左右抖动，其他值不加动画。
     */
    public static void setAnimationType(View view, int type) {
        ObjectAnimator animator;
        if (type == 1) {
            // Scales both axes from 1 to 1.06, which is a 6% growth.
            animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f));
            animator.setDuration(600);
            // REVERSE makes every other repeat run back from 1.06 to 1, so the button grows and
            // shrinks smoothly.
            animator.setRepeatMode(ValueAnimator.REVERSE);
        } else if (type == 2) {
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, 10);
            // CycleInterpolator(2f) turns the 0–10 range into a sine wave: in each 1000 ms run the
            // view swings to +10 px and -10 px twice and ends back at 0.
            animator.setInterpolator(new CycleInterpolator(2f));
            animator.setDuration(1000);
        } else {
            return;
        }
        // The animation repeats with no end and is not kept here, so the view stays animated until
        // something else cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public static void setUnderline(TextView textView) {
        // ORs the underline flag in, so bold, strike-through and other paint flags already set are
        // kept.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
