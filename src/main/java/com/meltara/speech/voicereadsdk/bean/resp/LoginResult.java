/*
 * Login reply: a token plus the maximum and remaining counts of successful says, all read-only.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/**
 * 登录结果
 */
public class LoginResult {
    private String token;
    private int saySuccessMaxNum;
    private int surplusSaySuccessNum;

    public String getToken() {
        return token;
    }

    public int getSaySuccessMaxNum() {
        return saySuccessMaxNum;
    }

    public int getSurplusSaySuccessNum() {
        return surplusSaySuccessNum;
    }
}
