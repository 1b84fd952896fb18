/*
 * Carries the code and message of a failed API call, both as fields and in the exception text, for
 * example "code = 404, message = Not Found".
 */
package app.voice.net;

/**
 * 接口回调异常
 */
public class ApiException extends Exception {

    public int code;
    public String message;

    public ApiException(int code, String message) {
        super("code = " + code + ", message = " + message);
        this.code = code;
        this.message = message;
    }

    public ApiException(int code, String message, Throwable cause) {
        super("code = " + code + ", message = " + message, cause);
        this.code = code;
        this.message = message;
    }
}
