/*
 * Shows a non-cancellable dialog listing pageCount items, with unread items styled in red bold. It
 * adds a marker bar beside each run of consecutive unread items and moves an arrow to the first
 * unread item. The constructor turns the 1-based read indexes into a 0/1 status array, which the
 * list, the range search and the arrow placement all read. When the dialog is shown, onCreate
 * turns off window dimming and starts a status text animation that dismisses the dialog when it
 * ends.
 */
package app.voice.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.voice.DimenIds;
import app.voice.DrawableIds;
import app.voice.LayoutIds;
import app.voice.ResIds;
import app.voice.ResourceStyles;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UnreadPagesDialog extends BaseDialog {

    public LinearLayout pageListLayout;
    public ImageView arrowImage;
    public TextView tipText;
    public RelativeLayout markerLayout;

    /**
     * These pixel sizes are read once in the constructor. The marker and arrow positions assume
     * every list item is itemHeight tall, with itemSpacing between items.
     */
    public final float markerWidth, itemHeight, itemSpacing, topOffset, bottomMargin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A zero dim amount leaves the content behind the dialog undimmed.
        getWindow().getAttributes().dimAmount = 0f;

        // ofInt(0, 4) with two repeats plays three one-second passes, so the dialog closes about
        // three seconds after it is shown.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 4);
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(2);
        valueAnimator.addUpdateListener(new ReadingProgressListener(this));
        valueAnimator.addListener(new UnreadPagesDismissListener(this));
        valueAnimator.start();
    }

    public UnreadPagesDialog(@NonNull Context context,
                             int pageCount,
                             int currentPageIndex,
                             List<Integer> readPageIndexes) {
        super(context, ResourceStyles.dialogTheme);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(LayoutIds.unreadPagesDialog);

        pageListLayout = findViewById(ResIds.pageList);
        tipText = findViewById(ResIds.statusText);
        markerLayout = findViewById(ResIds.markerContainer);
        arrowImage = findViewById(ResIds.arrowImage);

        TextView tip = findViewById(ResIds.titleText);
        // The count shown is pageCount minus currentPageIndex, so 5 pages at index 2 shows 3.
        tip.setText(Html.fromHtml(String.format(
                "您还有<font color='#FF1717'>%d篇</font>未阅读",
                pageCount - currentPageIndex)));

        Resources resources = getContext().getResources();
        markerWidth = resources.getDimension(DimenIds.markerWidth);
        itemHeight = resources.getDimension(DimenIds.itemHeight);
        itemSpacing = resources.getDimension(DimenIds.itemSpacing);
        topOffset = resources.getDimension(DimenIds.topOffset);
        bottomMargin = resources.getDimension(DimenIds.bottomMargin);

        // 计算阅读状态数组
        int[] readStatus = new int[pageCount];
        // The indexes are 1-based, so index 3 marks readStatus[2]. Out-of-range values are
        // skipped, and duplicates just set the same entry again.
        for (Integer index : readPageIndexes) {
            if (index - 1 >= 0 && index - 1 < pageCount) {
                readStatus[index - 1] = 1;
            }
        }

        addPageItems(pageCount, readStatus);

        // 获取锚点视图在父布局中的索引
        View targetView = findViewById(ResIds.anchorView);
        ViewGroup parent = (ViewGroup) targetView.getParent();
        // markerIndex is the anchor's position in its parent, and each marker is inserted right
        // after that position.
        int markerIndex = parent.indexOfChild(targetView);

        List<Rect> unreadRanges = findUnreadRanges(readStatus);
        for (Rect range : unreadRanges) {
            addMarker(range, pageCount, markerIndex);
        }

        // 处理箭头
        moveArrowToFirstUnread(readStatus);
    }

    /**
     * Scans for runs of zeros, storing each run's first index in top and its last index in bottom.
     * For [1,0,0,1,0] it returns (top 1, bottom 2) and (top 4, bottom 4). Input where every page
     * is read returns an empty list.
     */
    public final List<Rect> findUnreadRanges(int[] readStates) {
        List<Rect> ranges = new ArrayList<>();
        Rect tempRect = new Rect();
        for (int i = 0; i < readStates.length; i++) {
            if (readStates[i] == 0) {
                if ((i - 1 < 0) || (readStates[i - 1] != 0)) {
                    tempRect.top = i;
                }
            }

            if (readStates[i] == 0) {
                if ((i + 1 > readStates.length - 1) || (readStates[i + 1] != 0)) {
                    tempRect.bottom = i;
                    // A new Rect is started after each add, because the list keeps a reference to
                    // the one just added.
                    ranges.add(tempRect);
                    tempRect = new Rect();
                }
            }
        }
        return ranges;
    }

    /**
     * Items are added in order, so item i sits at row i, which the marker and arrow offsets rely
     * on. Read items keep the item layout's default look.
     */
    public final void addPageItems(int totalPages, int[] readStatus) {
        for (int i = 0; i < totalPages; i++) {
            View item = getLayoutInflater().inflate(LayoutIds.unreadPageItem, pageListLayout, false);
            TextView text = item.findViewById(ResIds.titleText);
            ImageView icon = item.findViewById(ResIds.itemIcon);

            text.setText(String.format("点我阅读第%d篇", i + 1));

            // 根据状态设置未阅读样式
            if (readStatus[i] == 0) {
                item.setBackgroundResource(DrawableIds.unreadItemBackground);
                icon.setImageResource(DrawableIds.unreadIcon);
                text.setTextColor(Color.parseColor("#FF4A58"));
                text.setTypeface(null, Typeface.BOLD);
            }

            pageListLayout.addView(item);
        }
    }

    public final void addMarker(Rect markerRange, int pageCount, int markerIndex) {
        View marker = new View(getContext());
        int spanCount = markerRange.bottom - markerRange.top + 1;
        // The height covers spanCount rows, the gaps between them, and topOffset. A two-item run
        // gives 2 * itemHeight + itemSpacing + topOffset.
        float height = itemHeight * spanCount + itemSpacing * (spanCount - 1) + topOffset;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) markerWidth, (int) height);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, ResIds.anchorView);
        // The marker is aligned to the anchor's bottom, then raised by one row pitch for each item
        // below the run. With 5 pages and a run ending at index 2, that is bottomMargin plus two
        // pitches.
        params.bottomMargin = (int) (bottomMargin + (pageCount - 1 - markerRange.bottom) * (itemSpacing + itemHeight));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        marker.setBackgroundResource(DrawableIds.markerBackground);
        // Every marker uses the same index, so a later marker lands before the earlier ones in
        // child order.
        markerLayout.addView(marker, markerIndex + 1, params);
    }

    public final void moveArrowToFirstUnread(int[] readStates) {
        // This stays 0 when every page is read, so the arrow then points at the first item.
        int firstUnreadIndex = 0;
        for (int i = 0; i < readStates.length; i++) {
            if (readStates[i] == 0) {
                firstUnreadIndex = i;
                break;
            }
        }

        float paddingTop = getContext().getResources().getDimension(DimenIds.arrowPaddingTop);
        // The top margin is the arrow padding plus one row pitch for each item above. A first
        // unread item at index 3 gives paddingTop + 3 * (itemSpacing + itemHeight).
        ViewUtils.setTopMargin(arrowImage, (int) (paddingTop + (itemSpacing + itemHeight) * firstUnreadIndex));
    }
}
