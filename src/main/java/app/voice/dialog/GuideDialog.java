/*
 * Dialog that shows the given text and a single button. A debounced click first dismisses the
 * dialog, then calls confirmListener if one is set.
 */
package app.voice.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DebouncedClickListener;
import app.voice.R;

/**
 * 体验时长不足时的引导弹窗：提示剩余时长，点击按钮后关闭并通知 confirmListener（继续体验）。
 */
public class GuideDialog extends BaseDialog {

    public DialogInterface.OnClickListener confirmListener;

    public GuideDialog(@NonNull Context context, CharSequence content) {
        super(context, R.style.xlx_voice_common_dialog_style);
        setContentView(R.layout.xlx_voice_dialog_guide);
        TextView contentText = findViewById(R.id.xlx_voice_guide_content);
        contentText.setText(content);
        findViewById(R.id.xlx_voice_guide_button).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Dismissing first means the dialog is already closing when the listener runs.
                dismiss();
                if (confirmListener != null) {
                    // The view id of the clicked button is passed as the which argument.
                    confirmListener.onClick(GuideDialog.this, v.getId());
                }
            }
        });
    }
}
