/*
 * Exception that carries a numeric code for SDKError alongside a message.
 */
package com.alritra.gamesdk.exception;

public class YiDunCaptchaError extends Exception implements SDKError {
    private final int errcode;
    private final String errMsg;

    public YiDunCaptchaError(int errcode, String errMsg) {
        this.errcode = errcode;
        this.errMsg = errMsg;
    }

    @Override
    public int getCode() {
        return errcode;
    }


    @Override
    public String getMessage() {
        // The constructor passes no message to Exception, so this fallback returns null when
        // errMsg is null.
        if (errMsg != null) {
            return errMsg;
        }
        return super.getMessage();
    }
}
