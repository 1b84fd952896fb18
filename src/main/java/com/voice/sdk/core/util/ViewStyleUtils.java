/*
 * Bolds a TextView's text through its paint, which also works for fonts without a bold weight.
 */
package com.voice.sdk.core.util;

import android.widget.TextView;

public final class ViewStyleUtils {

    /** 中文加粗：用画笔伪粗体。 */
    public static void applyBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
