/*
 * Declares the callback interface through which upload code reports success or failure.
 */
package com.alritra.gamesdk.util;

/**
 * 用户资料相关回调。
 */
public class CUserInfo {

    /**
     * 头像/生活照上传结果。
     */
    public interface IUploadHeadOb {
        void onUploadFail(int code, String info);

        void onUploadSucc(String info);
    }
}
