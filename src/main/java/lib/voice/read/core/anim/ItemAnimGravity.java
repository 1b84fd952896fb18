/*
 * Scale pivots for item animations, as fractions of an item's width and height; CENTER is the
 * middle.
 */
package lib.voice.read.core.anim;

/**
 * 列表项添加、移除动画的缩放中心，以宽高的比例表示
 */
public enum ItemAnimGravity {
    CENTER(0.5F, 0.5F);

    public final float pivotX;
    public final float pivotY;

    ItemAnimGravity(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
