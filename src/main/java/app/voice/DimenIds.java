/*
 * Gathers the dimension resource ids used by the SDK's views under stable field names. Several
 * fields share one resource, so changing one dimension affects each field that points to it.
 */
package app.voice;

/** 尺寸 id。 */
public final class DimenIds {
    public static final int arrowPaddingTop = R.dimen.arrowPaddingTop;
    public static final int bottomMargin = R.dimen.bottomMargin;
    public static final int coverSplitDistance = R.dimen.coverSplitDistance;
    public static final int descriptionMargin = R.dimen.descriptionMargin;
    public static final int highlightMargin = R.dimen.highlightMargin;
    public static final int iconSize = R.dimen.iconSize;
    public static final int itemHeight = R.dimen.itemHeight;
    public static final int itemSpacing = R.dimen.itemSpacing;
    public static final int labelMargin = R.dimen.labelMargin;
    public static final int markerWidth = R.dimen.markerWidth;
    public static final int progressCornerRadius = R.dimen.progressCornerRadius;
    /**
     * Same resource as progressCornerRadius.
     */
    public static final int progressRadius = R.dimen.progressCornerRadius;
    public static final int progressStrokeWidth = R.dimen.progressStrokeWidth;
    /**
     * Same resource as progressStrokeWidth.
     */
    public static final int progressWidth = R.dimen.progressStrokeWidth;
    /**
     * Both progress size fields reuse the corner radius and stroke width dimensions.
     */
    public static final int progress_size_primary = R.dimen.progressCornerRadius;
    public static final int progress_size_secondary = R.dimen.progressStrokeWidth;
    /**
     * Same resource as top_margin below.
     */
    public static final int sdk_content_top_margin = R.dimen.top_margin;
    public static final int topOffset = R.dimen.topOffset;
    public static final int top_margin = R.dimen.top_margin;
    public static final int voiceTipContainerOffset = R.dimen.voiceTipContainerOffset;
    /**
     * Status bar dimension held as a resource value, not measured at run time.
     */
    public static final int xlx_voice_dp_statusbar = R.dimen.xlx_voice_dp_statusbar;
    public static final int xlx_voice_read_paper_item_bottom_space = R.dimen.xlx_voice_read_paper_item_bottom_space;
    public static final int xlx_voice_read_paper_item_left_space = R.dimen.xlx_voice_read_paper_item_left_space;
    public static final int xlx_voice_read_paper_item_top_space = R.dimen.xlx_voice_read_paper_item_top_space;
}
