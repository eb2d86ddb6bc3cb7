package com.alritra.gamesdk.exception;

/**
 * 带错误码的 SDK 异常。
 */
public interface SDKError {
    /**
     * Lets callers read a numeric code from the error alongside getMessage.
     */
    int getCode();

    String getMessage();
}
