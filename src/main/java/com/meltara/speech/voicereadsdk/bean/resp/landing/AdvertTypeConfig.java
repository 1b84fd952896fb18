/*
 * Landing-page settings for an ad type. It holds nested configs for page texts, content, dialogs,
 * the download page, the swipe guide, the read plan and goods videos, plus flags and timings for
 * experience, downloads and article opening. Only pageConfig has a setter, which EasilyTaskData
 * uses to put task texts in before building a landing page. This class is not Parcelable itself;
 * it travels inside LandingPageDetails' JSON. Of the nested classes declared here, only
 * SwipeUpGuideConfig extends GsonParcelable.
 */
package com.meltara.speech.voicereadsdk.bean.resp.landing;

import com.meltara.speech.voicereadsdk.bean.DownloadH5Config;
import com.meltara.speech.voicereadsdk.bean.GsonParcelable;

import java.util.List;

/**
 * 广告类型对应的落地页配置
 */
public class AdvertTypeConfig {
    private PageConfig pageConfig;
    private PageContent pageContent;
    private TaskDialogConfig taskDialogConfig;
    private DownloadH5Config downloadH5Config;
    private SwipeUpGuideConfig swipeUpGuideConfig;
    private ReadPlanData readPlanData;
    private ReadTipsDialogConfig readTipsDialogConfig;
    private QuitDialogConfig quitDialogConfig;
    private GoodsInfo goodsInfo;
    private String adIntroduce;
    // 还需体验的秒数
    private int surplusNeedSeconds;
    private int isRepeatedInstall;
    // 为 0 时不检查应用数据目录
    private int checkAppDirectoryExist;
    // 为 1 时离开页面后自动开始体验
    private int beginExperienceMode;
    private int autoBeginExperienceWaitTime;
    // 打开这些 scheme 的外部应用后关闭网页
    private List<String> autoFinishUrlSchemes;
    // 以空格分隔
    private String emojiList;
    private String chetTip;
    // 直播视频地址
    private String videoUrl;
    private int downloadAction;
    // 打开文章后多少秒展示打开失败页
    private int cantOpenWaitSecond;
    // 网页注入脚本配置，EvaluateJavascriptConfig 数组的 JSON
    private String evaluateJavascriptConfig;

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    /**
     * EasilyTaskData.transformToLandingPage calls this before serializing, so the value set here
     * is what the built landing page sees.
     */
    public void setPageConfig(PageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }

    public PageContent getPageContent() {
        return pageContent;
    }

    public TaskDialogConfig getTaskDialogConfig() {
        return taskDialogConfig;
    }

    public DownloadH5Config getDownloadH5Config() {
        return downloadH5Config;
    }

    public SwipeUpGuideConfig getSwipeUpGuideConfig() {
        return swipeUpGuideConfig;
    }

    public ReadPlanData getReadPlanData() {
        return readPlanData;
    }

    public ReadTipsDialogConfig getReadTipsDialogConfig() {
        return readTipsDialogConfig;
    }

    public QuitDialogConfig getQuitDialogConfig() {
        return quitDialogConfig;
    }

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public String getAdIntroduce() {
        return adIntroduce;
    }

    public int getSurplusNeedSeconds() {
        return surplusNeedSeconds;
    }

    public int getIsRepeatedInstall() {
        return isRepeatedInstall;
    }

    public int getCheckAppDirectoryExist() {
        return checkAppDirectoryExist;
    }

    public int getBeginExperienceMode() {
        return beginExperienceMode;
    }

    public int getAutoBeginExperienceWaitTime() {
        return autoBeginExperienceWaitTime;
    }

    public List<String> getAutoFinishUrlSchemes() {
        return autoFinishUrlSchemes;
    }

    public String getEmojiList() {
        return emojiList;
    }

    public String getChetTip() {
        return chetTip;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getDownloadAction() {
        return downloadAction;
    }

    public int getCantOpenWaitSecond() {
        return cantOpenWaitSecond;
    }

    /**
     * Returns the raw JSON text unparsed; callers parse it into EvaluateJavascriptConfig entries
     * and must handle a null or malformed value.
     */
    public String getEvaluateJavascriptConfig() {
        return evaluateJavascriptConfig;
    }

    /**
     * 上滑引导
     */
    public static class SwipeUpGuideConfig extends GsonParcelable {
        // 为 1 时展示
        private int swipeUpGuideStatus;
        private String swipeUpGuideTip;

        /**
         * Because the class extends GsonParcelable, it can be parceled on its own and restored
         * through the shared CREATOR.
         */
        public int getSwipeUpGuideStatus() {
            return swipeUpGuideStatus;
        }

        public String getSwipeUpGuideTip() {
            return swipeUpGuideTip;
        }
    }

    /**
     * 阅读提示弹窗
     */
    public static class ReadTipsDialogConfig {
        private String titlePic;
        private String content;
        private String button;

        public String getTitlePic() {
            return titlePic;
        }

        public String getContent() {
            return content;
        }

        public String getButton() {
            return button;
        }
    }

    /**
     * 退出弹窗
     */
    public static class QuitDialogConfig {
        private String title;
        // ${rewardName} 替换为奖励
        private String content;
        private String confirmButton;
        private String cancelButton;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getConfirmButton() {
            return confirmButton;
        }

        public String getCancelButton() {
            return cancelButton;
        }
    }

    /**
     * 商城介绍页的商品视频
     */
    public static class GoodsInfo {
        /**
         * Null when the JSON omits it, so check it before indexing.
         */
        private List<String> videoUrls;
        private String stayScrollBottomTip;

        public List<String> getVideoUrls() {
            return videoUrls;
        }

        public String getStayScrollBottomTip() {
            return stayScrollBottomTip;
        }
    }
}
