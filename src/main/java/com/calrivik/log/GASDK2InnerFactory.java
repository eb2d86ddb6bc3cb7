/*
 * Creates and looks up one GASDKAPI per project id in the map taken from GASDKManager's container.
 * Each new instance gets setSDK(true), so its base JSON carries the configuration's project_id and
 * client_id. createGASDK passes the configuration's context to GASDKManager on every call, even
 * when it returns an existing instance. getGASDK never creates an instance and returns
 * GASDKAPIEmptyImplementation for an unknown id.
 */
package com.calrivik.log;

import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.logapi.IGASDK;
import com.calrivik.log.manager.GASDKManager;

import java.util.Map;

public class GASDK2InnerFactory {

    private static final String innerObject = "";
    public static final Map<String, GASDKAPI> sdkInstanceMap = GASDKManager.getInstance().getGasdkContainer();

    private GASDK2InnerFactory() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

    /**
     * 初始化 GASDK,GASDK2InnerFactory
     *
     * @param config 初始化配置
     * @return 对应的 SDK 单例
     */
    public static IGASDK createGASDK(GAConfiguration config) {
        // Lookup and insert run under one lock, so two concurrent calls for the same project id
        // produce a single instance; a later call with another configuration for that id gets the
        // first instance back unchanged.
        synchronized (innerObject) {
            GASDKManager.getInstance().setContext(config.getContext());
            String projectId = config.getProjectId();
            GASDKAPI sdkInstance = sdkInstanceMap.get(config.getProjectId());
            if (sdkInstance == null) {
                sdkInstance = new GASDKAPI(config.getContext().getApplicationContext(), config);
                // setSDK(true) copies the configuration's project_id and client_id into the base
                // fields, a step GASDKFactory does not take.
                sdkInstance.setSDK(true);
                sdkInstanceMap.put(projectId, sdkInstance);
            }
            return sdkInstance;
        }
    }

    public static IGASDK getGASDK(String projectId) {
        synchronized (sdkInstanceMap) {
            GASDKAPI sdkInstance = sdkInstanceMap.get(projectId);
            if (sdkInstance == null) {
                return new GASDKAPIEmptyImplementation();
            }
            return sdkInstance;
        }
    }
}
