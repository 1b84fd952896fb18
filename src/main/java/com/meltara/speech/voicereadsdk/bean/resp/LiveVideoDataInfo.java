/*
 * Live-room poll reply: the delay before the next poll, a viewer count wrapped in NumMap and a
 * batch of chat messages.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/**
 * 直播间轮询数据
 */
public class LiveVideoDataInfo {
    // 下次轮询间隔（毫秒）
    private int imPollMilliseconds;
    private NumMap numMap;
    private List<ImListDTO> imList;

    public int getImPollMilliseconds() {
        return imPollMilliseconds;
    }

    public NumMap getNumMap() {
        return numMap;
    }

    public List<ImListDTO> getImList() {
        return imList;
    }

    /**
     * Because the count sits in its own object, getNumMap may return null when the JSON omits it,
     * while an omitted userNum reads as 0.
     */
    public static class NumMap {
        private int userNum;

        public int getUserNum() {
            return userNum;
        }
    }

    /**
     * 一条聊天消息
     */
    public static class ImListDTO {
        /**
         * The id goes with each message's nickname and content.
         */
        private String msgId;
        private String nickname;
        private String content;

        public String getMsgId() {
            return msgId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
