/*
 * Process-wide registry that maps each project id to its GASDKAPI instance and also stores an
 * application context.
 */
package com.calrivik.log.manager;

import android.content.Context;

import com.calrivik.log.GASDKAPI;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存所有 GASDKAPI 实例（project id -> 实例），两个工厂共用同一个容器。
 */
public class GASDKManager {

    private static final GASDKManager INSTANCE = new GASDKManager();

    // 工厂的创建和查找用不同的锁，容器本身必须线程安全
    private final Map<String, GASDKAPI> gasdkContainer = new ConcurrentHashMap<>();
    private Context mContext;

    private GASDKManager() {
    }

    public static GASDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live map itself, so callers add and remove instances directly.
     */
    public Map<String, GASDKAPI> getGasdkContainer() {
        return gasdkContainer;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * 所有实例都记下用户已同意隐私协议。
     */
    public void acceptPrivacy() {
        // Iterating the concurrent map tolerates registrations during the loop, but an instance
        // added mid-loop may or may not be notified.
        for (GASDKAPI gasdk : gasdkContainer.values()) {
            gasdk.userAgreePrivacy();
        }
    }
}
