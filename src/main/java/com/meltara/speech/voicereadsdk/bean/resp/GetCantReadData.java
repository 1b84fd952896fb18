/*
 * Guidance shown when an article cannot open: top text, title, a list of steps, a step video and
 * read-link text. All of it is read-only after parsing.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/**
 * 文章无法打开时的引导数据
 */
public class GetCantReadData {
    private String cantOpenTopText;
    private String cantOpenTitle;
    private List<StepData> cantOpenStepList;
    private String cantOpenStepVideo;
    private String readLinkText;

    public String getCantOpenTopText() {
        return cantOpenTopText;
    }

    public String getCantOpenTitle() {
        return cantOpenTitle;
    }

    public List<StepData> getCantOpenStepList() {
        return cantOpenStepList;
    }

    public String getCantOpenStepVideo() {
        return cantOpenStepVideo;
    }

    public String getReadLinkText() {
        return readLinkText;
    }

    /**
     * Each step pairs an instruction text with a button label; either may be null when the JSON
     * omits it.
     */
    public static class StepData {
        private String text;
        private String button;

        public String getText() {
            return text;
        }

        public String getButton() {
            return button;
        }
    }
}
