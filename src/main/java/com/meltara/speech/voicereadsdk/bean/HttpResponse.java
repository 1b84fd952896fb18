/*
 * Generic API reply wrapper: a numeric code, a message and a payload of type T, read-only once
 * parsed.
 */
package com.meltara.speech.voicereadsdk.bean;

/**
 * 接口统一返回结构
 */
public class HttpResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
