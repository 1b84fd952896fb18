/*
 * Tracks which item of a RecyclerView is showing and hands the page count and position to
 * PageIndicatorPresenter. Drawing goes through the presenter's PageController, which reads the
 * page data kept in the presenter's IndicatorConfig.
 */
package com.meltara.speech.voicereadsdk.ui.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quarofen.textdraw.indicator.PageIndicatorPresenter;
import sdk.speech.voice.read.data.PageData;

/**
 * 分页圆点指示器：attachToRecyclerView 后，列表每次停下都把页数和当前页交给 presenter 重画。
 */
public class PageIndicatorView extends View implements PageIndicatorPresenter.IndicatorHost {

    public final PageIndicatorPresenter presenter = new PageIndicatorPresenter(this);

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                // Only the settled position is reported, not each page passed during a scroll or
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePage(rv);
                }
            }
        });
        // Reports the current state right away, before any scroll happens.
        updatePage(recyclerView);
    }

    public void updatePage(RecyclerView recyclerView) {
        // The list needs a LinearLayoutManager and an adapter.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully on screen; that
        // is clamped to page 0.
        presenter.setPageData(new PageData(recyclerView.getAdapter().getItemCount(), Math.max(position, 0)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // PageController draws nothing while no page data has been set.
        presenter.pageController.draw(canvas, presenter.indicatorConfig.drawState.pageData, getWidth(), getHeight());
    }
}
