/*
 * Gives every list item the same left, right, top and bottom spacing, using firstTop for the first
 * item's top and lastBottom for the last item's bottom.
 */
package lib.voice.read.core.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项四周的间距：每项留 left/top/right/bottom，第一项顶部改用 firstTop，最后一项底部改用 lastBottom
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int right;
    public final int left;
    public final int lastBottom;
    public final int bottom;
    public final int firstTop;
    public final int top;

    public SpaceItemDecoration(int right, int left, int lastBottom, int bottom, int firstTop, int top) {
        this.right = right;
        this.left = left;
        this.lastBottom = lastBottom;
        this.bottom = bottom;
        this.firstTop = firstTop;
        this.top = top;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1), which gets the ordinary top.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = left;
        outRect.right = right;
        outRect.top = position == 0 ? firstTop : top;
        // Counts from the state, so with 5 items position 4 gets lastBottom; a single item gets
        // both firstTop and lastBottom.
        outRect.bottom = position == state.getItemCount() - 1 ? lastBottom : bottom;
    }
}
