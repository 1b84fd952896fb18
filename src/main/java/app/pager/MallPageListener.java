package app.pager;

/**
 * 商城介绍翻页回调
 */
public interface MallPageListener {

    // 首次展示，回到第一页
    void onPageReset();

    // 停在新的一页，isAdd 为 true 表示向后翻页
    void onPageChanged(int position, boolean isAdd);

    // 开始翻页，isPrePage 为 true 时离开的是前一页（容器的第一个子 View），否则是后一页
    void onPagePaused(boolean isPrePage, int position);
}
