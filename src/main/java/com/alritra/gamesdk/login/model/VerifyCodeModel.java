/*
 * Gson model for the SMS code reply.
 */
package com.alritra.gamesdk.login.model;

/**
 * 发短信验证码的回包（Gson 解析）：{"result":{"code","info","mobile"}}；只有 {"error":{...}} 时取 error，
 * 两者都没有时是一个失败结果，getResult() 不为 null。
 */
public class VerifyCodeModel {
    private Result result;
    private Result error;

    public Result getResult() {
        if (result != null) {
            return result;
        }
        // Fallback order is result, then error, then a new Result with code 1 and null info and
        // mobile, so this never returns null.
        return error != null ? error : new Result();
    }

    public static class Result {
        /**
         * Gson keeps this 1 when the reply omits code.
         */
        private int code = 1;
        private String info;
        private String mobile;

        public int getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
