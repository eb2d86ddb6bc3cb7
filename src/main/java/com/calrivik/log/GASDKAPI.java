/*
 * Builds and queues analytics events for one project. The shared templates (properties, base, lib)
 * are filled in the constructor and by device-id callbacks. Each track call adds a task to
 * TrackTaskManager; the task copies the templates, stamps time, type, user id and event name,
 * merges configuration and caller properties, and hands the result to AnalyticsMessages. Privacy
 * consent is persisted through SPUtils and decides which ids go into the templates. After consent,
 * an event whose device_id still contains "default" is held by an IDObserver until IDObservable
 * posts the real ids.
 */
package com.calrivik.log;

import android.content.Context;

import com.calrivik.log.adapter.DbAdapter;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.ebarton.ProfileType;
import com.calrivik.log.logapi.IGASDK;
import com.calrivik.log.manager.GAJsonFromatManager;
import com.calrivik.log.manager.TrackTaskManager;
import com.calrivik.log.message.AnalyticsMessages;
import com.calrivik.log.observer.IDObservable;
import com.calrivik.log.thread.TrackTaskManagerThread;
import com.calrivik.log.utils.GASDKLog;
import com.calrivik.log.utils.NetworkUtil;
import com.calrivik.log.utils.SPUtils;
import com.calrivik.log.utils.Utils;
import com.alritra.component.device.DeviceInfo;
import com.alritra.component.listener.UniqueIdListener;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GASDKAPI implements IGASDK {

    /**
     * True only after setSDK(true), which GASDK2InnerFactory calls; it decides whether
     * notifyParamsChange copies the configuration's ids or empty strings into the base fields.
     */
    private boolean isSdk = false;
    private static final String SDK_VERSION = "2.4.20_0608-RELEASE";
    /**
     * Set by userAgreePrivacy and never cleared in this class; postEvent reads it to decide
     * whether an event may have to wait for device ids.
     */
    private boolean acceptPrivacy;
    /**
     * Defaults to 32 MiB, which is 33,554,432; setMaxCacheLogItems can only raise it.
     */
    private long mMaxCacheSize = 32 * 1024 * 1024L;
    /**
     * Sent as user_id on every event, and is "0" until setUserId is called.
     */
    private String mUserId = "0";
    private final Context mContext;
    private final AnalyticsMessages mMessages;
    /**
     * Properties template holding device and app fields plus oaid and google_id; every non-profile
     * event starts from a copy of it.
     */
    private JSONObject properties;
    /**
     * Stays empty in this class; generateLibJson copies it and adds the library type and version.
     */
    private JSONObject lib;
    /**
     * Base-field template holding device_id and, once setSDK runs, project_id and client_id.
     */
    private JSONObject base;
    private GAConfiguration gasdkConfig;
    private TrackTaskManager mTrackTaskManager;
    private TrackTaskManagerThread mTrackTaskManagerThread;
    private SPUtils<String> sPUtils;

    /**
     * Leaves context and mMessages null; deleteAll and IDObserver skip mMessages when it is null.
     */
    GASDKAPI() {
        mContext = null;
        mMessages = null;
    }

    GASDKAPI(Context context, GAConfiguration config) {
        gasdkConfig = config;
        mContext = context;
        acceptPrivacy = false;
        properties = new JSONObject();
        lib = new JSONObject();
        base = new JSONObject();
        // DeviceInfo is initialised first because initPrivacyStatus and initGAJson both read from
        // it.
        DeviceInfo.getInstance().init(context);
        DbAdapter.getInstance(context, context.getApplicationContext().getPackageName());
        //判断是否存在用户隐私协议 如果存在隐私协议时添加设备信息
        this.initPrivacyStatus(context);
        initGAJson();
        mMessages = AnalyticsMessages.getInstance(mContext);
        mMessages.init(gasdkConfig.getBaseUrl().getBaseUrl());
        mTrackTaskManager = TrackTaskManager.getInstance();
        // A runner is started here for the track queue; stopTrackTaskThread and
        // resumeTrackTaskThread later stop it or replace it.
        mTrackTaskManagerThread = new TrackTaskManagerThread();
        new Thread(mTrackTaskManagerThread).start();

    }

    public void setSDK(boolean isSDK) {
        this.isSdk = isSDK;
        // This is the only call site of notifyParamsChange, so ids reach the base fields only when
        // a factory calls setSDK.
        notifyParamsChange();
    }

    private void initPrivacyStatus(Context context) {
        sPUtils = new SPUtils<>(context);
        // Consent is stored as a string; Boolean.parseBoolean treats anything other than "true" in
        // any case as false, including the "false" default on first run.
        String getPrivacy = sPUtils.get("acceptPrivacy", "false");
        boolean isPrivacy = Boolean.parseBoolean(getPrivacy);
        if (isPrivacy) {
            userAgreePrivacy();
        } else {
            //添加本地UUID 本地UUID作为设备ID的设备信息用于未同意隐私协议场景
            addPropertiesJsonNoPrivacy();
        }

    }

    /**
     * Called from setSDK, so whichever instance is built through GASDKFactory keeps empty ids here,
     * and generateBaseJson later fills them from GASDKFactory.config.
     */
    private void notifyParamsChange() {
        // With isSdk false, empty strings are written, and generateBaseJson replaces them from
        // GASDKFactory.config. An instance never passed to setSDK has no such keys, and optString
        // also reads those as empty.
        if (isSdk) {
            addBaseJson("project_id", gasdkConfig.getProjectId());
            addBaseJson("client_id", gasdkConfig.getClientId());
        } else {
            addBaseJson("project_id", "");
            addBaseJson("client_id", "");
        }
    }

    private void initGAJson() {
        GASDKLog.d("initGAJson start " + gasdkConfig.toString());
        // These fields are set once per instance. sdk_track_id is a random int from SecureRandom,
        // so it can be negative and differs between instances.
        addPropertiesJson("sdk_local_uuid", DeviceInfo.getInstance().getLocalUUID());
        addPropertiesJson("game_id", gasdkConfig.getGameId());
        addPropertiesJson("phone_model", DeviceInfo.getInstance().getPhoneModel());
        addPropertiesJson("phone_maker", DeviceInfo.getInstance().getPhoneMaker());
        addPropertiesJson("os_name", "Android");
        addPropertiesJson("os_version", DeviceInfo.getInstance().getOsVersion());
        addPropertiesJson("sdk_track_id", new SecureRandom().nextInt());
        addPropertiesJson("api_version", DeviceInfo.getInstance().getApiLevel());
        addPropertiesJson("sdk_manifest_version_code", DeviceInfo.getInstance().getVersionCode());
        addPropertiesJson("sdk_manifest_version_name", DeviceInfo.getInstance().getVersionName());
        GASDKLog.d("initGAJson success " + gasdkConfig.toString());
    }

    /**
     * Synchronized on this, the same monitor getProperties uses, so copying and updating the
     * template never interleave.
     */
    private synchronized void addPropertiesJson(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addPropertiesJsonNoPrivacy() {
        // Without consent, the base device_id is the local UUID, and oaid and google_id hold
        // placeholder strings.
        addBaseJson("device_id", getPreDeviceId());
        addPropertiesJson("oaid", "default_oaid");
        addPropertiesJson("google_id", "default_gaid");
        addPropertiesJson("sdk_accept_privacy", "false");
    }

    private void addPropertiesJsonForPrivacy() {
        // The ids arrive through the UniqueIdListener callbacks, so right after this call the
        // templates may not yet hold the real ids.
        addDeviceIdAndOAIDAndGAID();
        addPropertiesJson("sdk_google_play_service", DeviceInfo.getInstance().getGooglePlayServiceVersion());
        addPropertiesJson("sdk_accept_privacy", "true");
    }

    @Override
    public void userAgreePrivacy() {
        // The flag is set before the ids are requested, so events tracked in the meantime go
        // through checkParams and may wait on an IDObserver.
        acceptPrivacy = true;
        //保存隐私协议同意状态
        sPUtils.put("acceptPrivacy", "true");
        //添加oaid 和 gaid以及device id
        addPropertiesJsonForPrivacy();
    }

    //收集公共属性
    @Override
    public void addCommonParameter(String key, String value) {
        // Values go straight into the properties template and are copied unprefixed into every
        // non-profile event, since addPrefix is not applied to the template.
        addPropertiesJson(key, value);
    }


    private void addDeviceIdAndOAIDAndGAID() {
        DeviceInfo.getInstance().getDeviceId(
                new UniqueIdListener() {
                    @Override
                    public void onDeviceId(String dvid) {
                        GASDKLog.d("addDeviceId success deviceId " + dvid);
                        // Replaces the local UUID written without consent, so events built after
                        // this carry the real id.
                        addBaseJson("device_id", dvid);
                        //添加设备元信息
                        addPropertiesJson("sdk_device_meta", DeviceInfo.getInstance().getDeviceMetaValue());
                        IDObservable.getInstance().setGA_DVID(dvid);
                        // Posting the id lets IDObservable notify the observers that postEvent
                        // registered, which then fill in their held events.
                        IDObservable.getInstance().postMessage(dvid);
                    }

                    @Override
                    public void onOAIDAvalid(boolean result, String oaId, String msg, String vendorId) {
                        GASDKLog.d("addDeviceId success oaid " + oaId);
                        IDObservable.getInstance().setGA_OAID(oaId);
                        addPropertiesJson("oaid", oaId);
                    }

                    @Override
                    public void onGAID(boolean isLimited, String gaid) {
                        GASDKLog.d("addDeviceId success gaid " + gaid);
                        IDObservable.getInstance().setGA_GAID(gaid);
                        addPropertiesJson("google_id", gaid);
                    }
                }
        );
    }


    private synchronized void addBaseJson(String key, Object value) {
        try {
            base.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isMainProcess() {
        // Compares the current process with the main process name that NetworkUtil reports.
        return NetworkUtil.isMainProcess(mContext, NetworkUtil.getMainProcessName(mContext));
    }

    @Override
    public void stopTrackTaskThread() {
        // Only sets the stop flag on the current runner; resumeTrackTaskThread starts a new runner
        // rather than restarting this one.
        mTrackTaskManagerThread.setStop(true);
    }

    @Override
    public void resumeTrackTaskThread() {
        mTrackTaskManagerThread = new TrackTaskManagerThread();
        new Thread(mTrackTaskManagerThread).start();
    }

    @Override
    public long getMaxCacheSize() {
        return mMaxCacheSize;
    }

    @Override
    public void setMaxCacheLogItems(long maxCacheLogItems) {
        // Keeps the larger of the current limit and the argument. With the default 33,554,432,
        // passing 1000 changes nothing and passing 50,000,000 raises the limit; zero and negative
        // values are ignored.
        if (maxCacheLogItems > 0L)
            mMaxCacheSize = Math.max(mMaxCacheSize, maxCacheLogItems);
    }

    @Override
    public void deleteAll() {
        if (mMessages != null) {
            mMessages.deleteAll();
        }
    }

    @Override
    public void setUserId(String userId) {
        mUserId = userId;
    }


    /**
     * 发送策略
     * 1、判断是否已同意隐私协议
     * 2、已同意时，若含有有效的device_id则直接加入队列，否则添加观察者，待ID就绪后再发送
     * 3、未同意时，直接加入队列
     */
    private void postEvent(final JSONObject baseJosn, final JSONObject libJson, final JSONObject propertiesJson) {
        // The three parts stay in this object so an IDObserver can still patch ids into them
        // before the send JSON is generated.
        GAJsonFromatManager build = new GAJsonFromatManager.Builder().withBaseFieldJson(baseJosn)
                .withLibJson(libJson)
                .withPropertiesJson(propertiesJson)
                .build();
        if (acceptPrivacy) {
            // The check reads this event's own copy of the base fields, so an id added to the
            // template later does not reach this event; IDObserver patches it instead.
            if (checkParams(build)) {
                mMessages.enqueueEventMessage(build.genarateSendJson());
            } else {
                //添加观察者
                IDObservable.getInstance().addObserver(new IDObserver(build));
            }

        } else {
            // Without consent, events are queued at once with the local UUID and placeholder ids.
            mMessages.enqueueEventMessage(build.genarateSendJson());
        }

    }

    private String getPreDeviceId() {
        return DeviceInfo.getInstance().getLocalUUID();
    }

    private boolean checkParams(GAJsonFromatManager build) {
        // A missing device_id reads as "default_device_id", and any value containing "default"
        // counts as not ready.
        String deviceId = build.getGaBaseFieldModle().optString("device_id", "default_device_id");
        return !deviceId.contains("default");
    }


    private JSONObject generateBaseJson(EventType eventType, String eventName) {
        JSONObject formatBaseJson;
        try {
            // A deep copy, so the per-event fields below never leak into the shared template;
            // event_time is taken when the queued task runs, not when track is called.
            formatBaseJson = getBase();
            //事件时间
            formatBaseJson.put("event_time", System.currentTimeMillis());
            //事件类型
            formatBaseJson.put("type", eventType.getEventType());
            //用户ID
            formatBaseJson.put("user_id", mUserId);
            formatBaseJson.put("event", eventName);
            // optString returns "" both for an empty value and for a missing key, so both cases
            // fall back to GASDKFactory.config.
            if (formatBaseJson.optString("client_id").isEmpty()) {
                formatBaseJson.put("client_id", GASDKFactory.config.getClientId());
            }
            if (formatBaseJson.optString("project_id").isEmpty()){
                formatBaseJson.put("project_id", GASDKFactory.config.getProjectId());
            }
        } catch (JSONException e) {
            // On failure the event gets an empty base object instead of aborting the track call.
            formatBaseJson = new JSONObject();
            e.printStackTrace();
        }
        return formatBaseJson;
    }

    private JSONObject generateLibJson() {
        JSONObject formatLibJson;
        try {
            // This is a copy of the empty lib template, to which lib_type JAVA and the SDK version
            // string are added.
            formatLibJson = getLib();
            //lib_type
            formatLibJson.put("lib_type", "JAVA");
            //lib_version
            formatLibJson.put("lib_version", SDK_VERSION);
        } catch (JSONException e) {
            formatLibJson = new JSONObject();
            e.printStackTrace();
        }
        return formatLibJson;
    }

    private JSONObject generatePropertiesJson(EventType eventType, JSONObject properties) {
        JSONObject formatPropertiesJson;
        try {
            formatPropertiesJson = new JSONObject();
            JSONObject configJson = gasdkConfig.getPropertiesJson();
            // Profile events skip the device template and prefixing; they carry only ga_ppt_url,
            // the raw configuration properties and the caller's properties.
            if (!eventType.equals(EventType.PROFILE)) {
                formatPropertiesJson = getProperties();
                //添加构造GAConfiguration时候传入的属性
                Utils.mergeJSONObject(addPrefix(configJson), formatPropertiesJson);
                formatPropertiesJson.put("phone_carrier", DeviceInfo.getInstance().getCarrier());
                formatPropertiesJson.put("network", DeviceInfo.getInstance().getNetworkType());
                // A random UUID with its hyphens removed, 32 hex characters, gives each event its
                // own id.
                formatPropertiesJson.put("uuid", UUID.randomUUID().toString().replace("-",""));
                //必传参数
                if (GASDKFactory.config != null) {
                    formatPropertiesJson.put("proj_project_id", GASDKFactory.config.getProjectId());
                    formatPropertiesJson.put("proj_client_id", GASDKFactory.config.getClientId());
                }
                if (properties != null) {
                    //添加用户操作时候传入的属性
                    properties = addPrefix(properties);
                }
            } else {
                formatPropertiesJson.put("ga_ppt_url", gasdkConfig.getBaseUrl().getBaseUrl());
                Utils.mergeJSONObject(configJson, formatPropertiesJson);
            }
            // Caller properties are merged last, after the device fields and the configuration
            // properties.
            if (properties != null) {
                Utils.mergeJSONObject(properties, formatPropertiesJson);
            }
        } catch (JSONException e) {
            formatPropertiesJson = new JSONObject();
            e.printStackTrace();
        }
        return formatPropertiesJson;
    }

    /**
     * Rebuilds the object with every value read through getString, which turns numbers into
     * strings. For example, {"level":5,"sdk_x":"a"} becomes {"proj_level":"5","sdk_x":"a"}.
     */
    private JSONObject addPrefix(JSONObject json) throws JSONException {
        JSONObject manualProperties = new JSONObject();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            String value = json.getString(key);
            if (!key.startsWith("sdk_") && !key.startsWith("bi_") && !key.startsWith("proj_")) {//sdk 设置全局参数的key前加上前缀
                manualProperties.put("proj_" + key, value);
            } else {
                manualProperties.put(key, value);
            }
        }
        return manualProperties;
    }


    private void trackEvent(EventType eventType, String eventName, ParamsBuilder properties) {
        trackEvent(eventType, eventName, properties.toJSONObject());
    }


    private void trackEvent(EventType eventType, String eventName, JSONObject properties) {
        // Any exception is printed and that event is dropped.
        try {
            JSONObject formatPropertiesJson = generatePropertiesJson(eventType, properties);
            // Properties are built before the base fields, so event_time is stamped after property
            // building.
            postEvent(generateBaseJson(eventType, eventName), generateLibJson(), formatPropertiesJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized JSONObject getProperties() throws JSONException {
        // A round trip through a string gives an independent deep copy, taken under the same lock
        // as addPropertiesJson.
        return new JSONObject(this.properties.toString());
    }


    private synchronized JSONObject getBase() throws JSONException {
        return new JSONObject(this.base.toString());
    }


    /**
     * Not synchronized; lib is assigned only in the constructor and never modified in this class.
     */
    private JSONObject getLib() throws JSONException {
        return new JSONObject(this.lib.toString());
    }

    @Override
    public void track(String eventName, ParamsBuilder properties) {
        // All JSON building is deferred to a task on TrackTaskManager, so the ParamsBuilder is
        // read when the task runs, not at this call.
        mTrackTaskManager.addTrackEventTask(() -> trackEvent(EventType.TRACK, eventName, properties));
    }

    @Override
    public void track(EventType eventType, String eventName, ParamsBuilder properties) {
        mTrackTaskManager.addTrackEventTask(() -> trackEvent(eventType, eventName, properties));
    }

    @Override
    public void profileTrack(ProfileType profileType, ParamsBuilder properties) {

        // The profile type's event type string serves as the event name.
        mTrackTaskManager.addTrackEventTask(() -> trackEvent(EventType.PROFILE, profileType.getEventType(), properties));
    }

    /**
     * Holds one event whose device_id was not ready and sends it once IDObservable notifies.
     */
    private class IDObserver implements Observer {
        private final GAJsonFromatManager build;

        public IDObserver(GAJsonFromatManager build) {
            this.build = build;
        }

        @Override
        public void update(Observable o, Object arg) {
            try {
                // The ids are read back from the IDObservable singleton rather than from arg,
                // together with the current device meta value.
                if (o instanceof IDObservable) {
                    //添加General属性
                    build.getGaPropertiesModel().put("google_id", IDObservable.getInstance().getGA_GAID());
                    build.getGaPropertiesModel().put("oaid", IDObservable.getInstance().getGA_OAID());
                    build.getGaBaseFieldModle().put("device_id", IDObservable.getInstance().getGA_DVID());
                    //添加设备元信息
                    build.getGaPropertiesModel().put("sdk_device_meta", DeviceInfo.getInstance().getDeviceMetaValue());
                    if (mMessages != null)
                        mMessages.enqueueEventMessage(build.genarateSendJson());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
