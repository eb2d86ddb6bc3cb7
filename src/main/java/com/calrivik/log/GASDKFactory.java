/*
 * Main entry for creating GASDKAPI instances. createGASDK stores the configuration in the static
 * config field, which GASDKAPI reads to fill project and client ids, then returns one instance per
 * project id from the GASDKManager container. onApplicationCreate loads the OAID helper library
 * from the Application. getGASDK looks up an instance and falls back to
 * GASDKAPIEmptyImplementation.
 */
package com.calrivik.log;

import android.app.Application;

import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.logapi.IGASDK;
import com.calrivik.log.manager.GASDKManager;
import com.alritra.component.oaid.OaidHelperProxy1_1_0;

import java.util.Map;

/**
 * 统一工厂类
 */
public class GASDKFactory {

    public final static Map<String, GASDKAPI> instanceMap = GASDKManager.getInstance().getGasdkContainer();
    private static final String gaObjecy = "";
    /**
     * Overwritten by every createGASDK call, so the last configuration supplies the fallback ids
     * for all instances, including existing ones.
     */
    public static GAConfiguration config;

    private GASDKFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    public static void onApplicationCreate(Application application) {
        OaidHelperProxy1_1_0.loadLibrary(application);
    }

    /**
     * 初始化 GASDK,GASDKFactory
     *
     * @param config 初始化配置
     * @return 对应的 SDK 单例
     */
    public static IGASDK createGASDK(GAConfiguration config) {
        synchronized (gaObjecy) {
            GASDKManager.getInstance().setContext(config.getContext());
            GASDKFactory.config = config;
            String projectId = config.getProjectId();
            GASDKAPI sdkInstance = instanceMap.get(config.getProjectId());
            if (sdkInstance == null) {
                // setSDK is never called here, so the base project_id and client_id stay unset
                // until generateBaseJson fills them in.
                sdkInstance = new GASDKAPI(config.getContext().getApplicationContext(), config);
                instanceMap.put(projectId, sdkInstance);
            }
            return sdkInstance;
        }
    }

    public static IGASDK getGASDK(String projectId) {
        synchronized (instanceMap) {
            GASDKAPI sdkInstance = instanceMap.get(projectId);
            if (sdkInstance == null) {
                // Unknown ids get a fresh no-op implementation, so callers never receive null.
                return new GASDKAPIEmptyImplementation();
            }
            return sdkInstance;
        }
    }
}
