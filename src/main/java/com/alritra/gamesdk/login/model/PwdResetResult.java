package com.alritra.gamesdk.login.model;

/**
 * 修改密码的回包（Gson 解析）：{"result":{"code","info"}}；只有 {"error":{...}} 时取 error。
 */
public class PwdResetResult {
    private Result result;
    private Result error;

    public Result getResult() {
        if (result != null) {
            return result;
        }
        return error != null ? error : new Result();
    }

    public static class Result {
        private int code = 1;
        private String info;

        public int getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }
    }
}
