/*
 * Carries the pixel sizes and colours for a row of indicator dots. Every field is public and
 * mutable with a default, so a caller changes only what it needs after construction.
 */
package sdk.speech.voice.read.style;

import android.graphics.Color;

/**
 * 圆点样式（像素）：半径、圆点间距，选中与未选中颜色。
 */
public class IndicatorStyle {
    public float radius = 8;
    public float spacing = 16;
    public int selectedColor = Color.parseColor("#FF7800");
    public int unselectedColor = Color.parseColor("#D8D8D8");
}
