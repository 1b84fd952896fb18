/*
 * Parameters of an error report: log, app, resource, user and code ids, plus an error code and a
 * numeric type, all set once.
 */
package com.meltara.speech.voicereadsdk.bean.req;

/**
 * 错误上报参数
 */
public class UploadErrorData {
    private String logId;
    private String appId;
    private String appResourceId;
    private String userId;
    private String codeId;
    private String errorCode;
    private int type;

    /**
     * Arguments are stored without checks, so null ids pass through unchanged.
     */
    public UploadErrorData(String logId, String appId, String appResourceId, String userId, String codeId,
                           String errorCode, int type) {
        this.logId = logId;
        this.appId = appId;
        this.appResourceId = appResourceId;
        this.userId = userId;
        this.codeId = codeId;
        this.errorCode = errorCode;
        this.type = type;
    }
}
