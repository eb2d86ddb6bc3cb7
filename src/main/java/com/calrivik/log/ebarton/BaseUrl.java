/*
 * Selects the collector base URL for each of the two server choices.
 */
package com.calrivik.log.ebarton;

/**
 * 采集服务器地址。默认值是占位地址；设置 JVM 系统属性 calrivik.log.baseUrl 可改为其它地址，
 * 对两个常量都生效。
 */
public enum BaseUrl {
    INTERNAL("https://ga.collector.example/"),
    INTERNATIONAL("https://ga-intl.collector.example/");

    public static final String SETTING = "calrivik.log.baseUrl";

    private final String defaultUrl;

    BaseUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getBaseUrl() {
        // The property is read on every call, so setting it later changes subsequent lookups. When
        // it is unset, each constant returns its own default.
        return System.getProperty(SETTING, defaultUrl);
    }
}
