/*
 * Two server languages, each tied to a fixed string.
 */
package com.alritra.gamesdk.model;

/**
 * 服务器返回文案的语言，值作为公共参数 lang 发送。
 */
public enum ServerLangEnum {
    ZH_CN("zh_CN"),
    EN("en");

    private final String value;

    ServerLangEnum(String value) {
        this.value = value;
    }

    /**
     * For example, EN returns "en".
     */
    public String getValue() {
        return value;
    }
}
