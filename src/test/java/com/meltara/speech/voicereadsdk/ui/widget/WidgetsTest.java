/*
 * Robolectric tests for the SDK's custom widgets: the top mark text switcher, the countdown close
 * image, the circular progress view, the underline text view and the page indicator on the guide
 * failure page. Drawing is checked by measuring and laying out a view at a fixed width, then
 * drawing it onto a Canvas subclass that records arcs, rectangles and lines. Timed behaviour is
 * checked by moving the main looper clock. Each test starts from a bare activity built in setUp.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;
import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperGuideFailureActivity;
import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.voice.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    Activity activity;

    /** 记录画了什么的画布。 */
    static class Recorder extends Canvas {
        /**
         * Only the three overridden draw calls are recorded, and every other call goes to the
         * plain Canvas. Each arc keeps only its start and sweep angles, and rects and lines keep
         * their four coordinates in call order.
         */
        final List<float[]> rects = new ArrayList<>(), lines = new ArrayList<>(), arcs = new ArrayList<>();
        @Override public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) { arcs.add(new float[]{start, sweep}); }
        @Override public void drawRect(float l, float t, float r, float b, Paint paint) { rects.add(new float[]{l, t, r, b}); }
        @Override public void drawLine(float l, float t, float r, float b, Paint paint) { lines.add(new float[]{l, t, r, b}); }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static Recorder draw(View view, int width) {
        // The width is forced exactly and the height is capped at 100 px. Layout places the view
        // at the origin, so the recorded coordinates are relative to the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void switcherRotatesAndStops_closeImgCountsDownThenShowsClose() {
        // The real top mark layout supplies both the switcher and the close image used below.
        View bar = LayoutInflater.from(activity).inflate(R.layout.xlx_voice_fragment_top_mark, null);
        activity.setContentView(bar);
        XlxVoiceVerticalTextSwitcher switcher = bar.findViewById(R.id.xlx_voice_top_mark_tips);
        switcher.setTextList(Arrays.asList("甲", "乙"));
        assertEquals("甲", ((TextView) switcher.getCurrentView()).getText());
        // Two texts rotate every 3 s and wrap back to the first; after setSingleText the view
        // keeps the one text through 6 s.
        idle(3000);
        assertEquals("乙", ((TextView) switcher.getCurrentView()).getText());
        idle(3000);
        assertEquals("甲", ((TextView) switcher.getCurrentView()).getText());
        switcher.setSingleText("单条");
        idle(6000);
        assertEquals("单条", ((TextView) switcher.getCurrentView()).getText());

        CountDownCloseImg close = bar.findViewById(R.id.xlx_voice_top_mark_close);
        close.startCountDown(3000, true, "秒后可关闭", false);
        // idle(0) runs only the posts already due, so the count shows 3 before any time passes.
        idle(0);
        assertEquals("3秒后可关闭", close.secondsText.getText() + "" + close.labelText.getText());
        assertEquals(View.GONE, close.closeImage.getVisibility());
        // One second in, the count reads 2. After 3 s it is finished with nothing left, the close
        // image shown and the seconds hidden.
        idle(1000);
        assertEquals("2", close.secondsText.getText().toString());
        assertFalse(close.finished);
        idle(2000);
        assertTrue(close.finished);
        assertEquals(0, close.getSurplusMillis());
        assertEquals(View.VISIBLE, close.closeImage.getVisibility());
        assertEquals(View.GONE, close.secondsText.getVisibility());
        // 不显示倒计时文字时只等倒计时结束
        close.startCountDown(2000, false, "秒后可关闭", false);
        idle(1000);
        assertEquals("", close.secondsText.getText().toString() + close.labelText.getText());
        assertEquals(View.GONE, close.closeImage.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, close.closeImage.getVisibility());
    }

    @Test
    public void progressShowsValue_underlineDrawsEachLine() {
        View page = LayoutInflater.from(activity).inflate(R.layout.xlx_voice_activity_multiple_download, null);
        CircularProgressView progress = page.findViewById(R.id.circular_progress);
        // A progress of 40 gives a sweep of 0.4 × 360 = 144 degrees, starting from -90, the top of
        // the circle.
        progress.setProgress(40);
        float[] arc = draw(progress, 100).arcs.get(0);
        assertEquals(-90f, arc[0], 0);
        assertEquals(144f, arc[1], 0.01);

        // With a 6 px line height and padding of 5 left and 2 top, each of the two laid-out lines
        // gets one band, shifted right by the padding, and no lines are drawn.
        XlxVoiceUnderlineTextView text = new XlxVoiceUnderlineTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.xlx_voice_lineHeight, "6px").build());
        text.setPadding(5, 2, 0, 0);
        text.setText("第一行\n第二行长一些");
        Recorder canvas = draw(text, 300);
        Layout layout = text.getLayout();
        assertEquals(2, canvas.rects.size());
        for (int i = 0; i < 2; i++) {
            // 色带从基线上方 1/3 线高处开始，lineOffset 为 0 时下移 paddingTop
            float top = layout.getLineBaseline(i) - 6 / 3 + 2;
            assertArrayEquals(new float[]{layout.getLineLeft(i) + 5, top, layout.getLineRight(i) + 5, top + 6}, canvas.rects.get(i), 0.01f);
        }
        assertTrue(canvas.lines.isEmpty());

        // With strikeThrough set, no bands are drawn and one line is drawn instead.
        XlxVoiceUnderlineTextView strike = new XlxVoiceUnderlineTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.xlx_voice_strikeThrough, "true").build());
        strike.setText("删除线");
        canvas = draw(strike, 300);
        assertTrue(canvas.rects.isEmpty());
        float[] line = canvas.lines.get(0);
        Paint.FontMetrics metrics = strike.getPaint().getFontMetrics();
        // 左低右高的斜线，中点在字形的垂直中线上
        assertTrue(line[1] > line[3]);
        assertEquals(strike.getLayout().getLineBaseline(0) + (metrics.ascent + metrics.descent) / 2, (line[1] + line[3]) / 2, 0.01);
        assertEquals(strike.getLayout().getLineRight(0), line[2], 0.01);
    }

    static SpeechQuaroFenPaperGuideFailureActivity openGuide(String steps) {
        // Gson's default lenient parsing accepts the unquoted names and single-quoted strings;
        // each step becomes one page of the guide.
        ReadPlanData.ReadPlan plan = new Gson().fromJson("{getCantReadData:{cantOpenStepList:[" + steps + "]}}", ReadPlanData.ReadPlan.class);
        return Robolectric.buildActivity(SpeechQuaroFenPaperGuideFailureActivity.class,
                new Intent().putExtra("extra_read_plan", plan)).setup().get();
    }

    @Test
    public void indicatorFollowsPagedList() {
        // Three steps give three pages; the selection advances every 4 s and wraps from the last
        // page back to the first.
        PageIndicatorView indicator = openGuide("{text:'一'},{text:'二'},{text:'三'}").findViewById(R.id.xlx_voice_page_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(3, indicator.presenter.indicatorConfig.drawState.pageData.count);
        for (int page : new int[]{0, 1, 2, 0}) {
            assertEquals(page, indicator.presenter.indicatorConfig.drawState.pageData.selectedPosition);
            idle(4000);
        }
        // 只有一页时不显示指示器
        assertEquals(View.INVISIBLE, openGuide("{text:'一'}").findViewById(R.id.xlx_voice_page_indicator).getVisibility());
    }
}
