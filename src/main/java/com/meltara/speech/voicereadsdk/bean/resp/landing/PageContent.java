/*
 * Holds the landing page copy read from a response: a guide tip, ordered guide steps, common
 * words, ad tags, and the app icon, name, introduction and button text. Nothing in these classes
 * assigns a field, so every getter returns null until an outside parser fills the object, and any
 * list the response omits stays null.
 */
package com.meltara.speech.voicereadsdk.bean.resp.landing;

import java.util.List;

/**
 * 落地页内容文案
 */
public class PageContent {
    // ${rewardName} 替换为奖励
    private String guideTip;
    /**
     * Each step carries its own title, step name, content, tip and button text, shown in list
     * order.
     */
    private List<GuideListDTO> guideList;
    private List<String> commonWords;
    private List<AdTagDTO> adTags;
    private String appIcon;
    private String appName;
    private String adIntroduce;
    private String appButton;

    public String getGuideTip() {
        return guideTip;
    }

    public List<GuideListDTO> getGuideList() {
        return guideList;
    }

    public List<String> getCommonWords() {
        return commonWords;
    }

    public List<AdTagDTO> getAdTags() {
        return adTags;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAdIntroduce() {
        return adIntroduce;
    }

    public String getAppButton() {
        return appButton;
    }

    /**
     * 一个引导步骤
     */
    public static class GuideListDTO {
        private String title;
        private String stepName;
        private String content;
        private String guideTip;
        private String button;

        public String getTitle() {
            return title;
        }

        public String getStepName() {
            return stepName;
        }

        public String getContent() {
            return content;
        }

        public String getGuideTip() {
            return guideTip;
        }

        public String getButton() {
            return button;
        }
    }

    /**
     * 广告标签
     */
    public static class AdTagDTO {
        /**
         * Icon and label of one tag; either may be null.
         */
        private String icon;
        private String text;

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }
    }
}
