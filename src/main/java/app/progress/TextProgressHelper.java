/*
 * Wraps a view's background in a ProgressDrawable. The drawable paints the original background,
 * then a left-clipped rounded fill, then a full rounded outline. showProgress reuses an installed
 * wrapper or installs one, overwrites its fields and redraws. clearProgress restores the saved
 * original.
 */
package app.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 在文字按钮背后画下载进度：原背景之上，按进度从左往右填充颜色，外加同色圆角描边。
 * clearProgress 换回原背景。
 */
public final class TextProgressHelper {

    public static void showProgress(View view, int progress) {
        float density = view.getResources().getDisplayMetrics().density;
        // Defaults scale with density: at 3.0 the radius is 66 px and the stroke 3 px. The int
        // casts truncate, so at density 2.75 they become 60 px and 2 px.
        showProgress(view, progress, Color.parseColor("#EC9200"), (int) (22 * density), (int) density);
    }

    public static void showProgress(View view, int progress, int color, int cornerRadius, int strokeWidth) {
        ProgressDrawable drawable;
        // Checking the current background avoids wrapping a wrapper, so repeated calls keep one
        // layer and origin stays the first background.
        if (view.getBackground() instanceof ProgressDrawable) {
            drawable = (ProgressDrawable) view.getBackground();
        } else {
            drawable = new ProgressDrawable(view.getBackground());
            view.setBackground(drawable);
        }
        drawable.progress = progress;
        drawable.color = color;
        drawable.cornerRadius = cornerRadius;
        drawable.strokeWidth = strokeWidth;
        drawable.invalidateSelf();
    }

    public static void clearProgress(View view) {
        if (view.getBackground() instanceof ProgressDrawable) {
            view.setBackground(((ProgressDrawable) view.getBackground()).origin);
        }
    }

    public static class ProgressDrawable extends Drawable {
        public final Drawable origin;
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Percent, not clamped: 150 clips past the right edge and fills everything, while a
         * negative value fills nothing.
         */
        public int progress;
        public int color;
        public int cornerRadius;
        public int strokeWidth;

        public ProgressDrawable(Drawable origin) {
            this.origin = origin;
        }

        @Override
        public void draw(Canvas canvas) {
            if (origin != null) {
                origin.setBounds(getBounds());
                origin.draw(canvas);
            }
            RectF rect = new RectF(getBounds());
            // Half-stroke inset keeps the outline inside the bounds: a 3 px stroke on a 200 px
            // wide bound leaves a 197 px rect.
            rect.inset(strokeWidth / 2f, strokeWidth / 2f);
            paint.setColor(color);
            // 进度填充：裁到左侧 progress% 的宽度
            canvas.save();
            // At progress 40 on a 197 px rect, the clip ends 78.8 px from the left, so the fill's
            // right end is cut straight.
            canvas.clipRect(rect.left, rect.top, rect.left + rect.width() * progress / 100f, rect.bottom);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            canvas.restore();
            // The outline is drawn after restore, so it is unclipped and spans the full width.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and the color filter affect only the progress paint, not origin.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
