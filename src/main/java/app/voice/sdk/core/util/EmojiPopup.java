/*
 * Emoji panel for the live chat input. A hidden eight-column RecyclerView is added to a container
 * by attach, and its rows come from setEmojis. toggle switches between the panel and the soft
 * keyboard, and the anchor view's selected state shows which one is open. inputView and anchorView
 * must be set before toggle, dismiss or an emoji click.
 */
package app.voice.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.voice.sdk.core.base.BaseRecyclerAdapter;

import app.voice.R;

import java.util.List;

/**
 * 表情面板：与软键盘互斥，点击表情追加到输入框
 */
public class EmojiPopup {

    public final Activity activity;
    public final RecyclerView panelView;
    public final BaseRecyclerAdapter adapter;
    public EditText inputView;
    // 表情/键盘切换按钮，面板展开时为选中态
    public View anchorView;

    public EmojiPopup(Activity activity) {
        this.activity = activity;
        adapter = new BaseRecyclerAdapter(R.layout.xlx_voice_item_live_emoji) {
            @Override
            public void convert(AdViewHolder holder, Object item) {
                holder.setText(R.id.xlx_voice_emoji_text, (String) item);
                // Appends at the end of the input text, not at the cursor.
                holder.itemView.setOnClickListener(v -> inputView.append((String) item));
            }
        };
        panelView = new RecyclerView(activity);
        // Eight emojis per row.
        panelView.setLayoutManager(new GridLayoutManager(activity, 8));
        panelView.setAdapter(adapter);
        panelView.setVisibility(View.GONE);
    }

    public EmojiPopup attach(ViewGroup container) {
        // The panel spans the container's width and sizes its height to its content.
        container.addView(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public void setEmojis(List<String> emojis) {
        adapter.setData(emojis);
    }

    public void toggle() {
        // isShown is also false when an ancestor is hidden, so the panel then opens instead of
        // closing.
        if (panelView.isShown()) {
            dismiss(true);
        } else {
            // 先收起键盘再展开面板
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard must be hidden before the panel opens, so the two never show together.
            inputManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            panelView.setVisibility(View.VISIBLE);
            anchorView.setSelected(true);
        }
    }

    /**
     * 收起面板，showKeyboard 为 true 时切回软键盘
     */
    public void dismiss(boolean showKeyboard) {
        // The panel is hidden and the anchor unselected whether or not the keyboard comes back.
        panelView.setVisibility(View.GONE);
        anchorView.setSelected(false);
        if (showKeyboard) {
            KeyboardUtils.showKeyboard(activity, inputView);
        }
    }
}
