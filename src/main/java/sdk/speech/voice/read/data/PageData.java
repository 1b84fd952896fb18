/*
 * Holds an immutable page count together with the selected position, both fixed when the object is
 * built.
 */
package sdk.speech.voice.read.data;

/**
 * 页数和当前页。
 */
public class PageData {
    public final int count;
    public final int selectedPosition;

    public PageData(int count, int selectedPosition) {
        this.count = count;
        this.selectedPosition = selectedPosition;
    }
}
