/*
 * Reports an app launch to the game server for ad attribution, and keeps a shared set of key/value
 * segments attached to outgoing requests and analytics events. initAidAndNameSpace loads the
 * namespace and aid and registers them as common parameters. addSegment stores each segment in
 * segmentJson and republishes the whole set to the analytics, GET and POST common parameters.
 * AppLaunch waits on three Observables together (the IPv6 echo lookup, the third-party parameter
 * provider and getYDZhiWen), then sends the launch GET with the IPv6 address and tracks analytics
 * events for its outcome.
 */
package com.alritra.gamesdk.adtrack;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class TYTracking {
    /**
     * Written by initAidAndNameSpace and read inside Rx callbacks that may run on other threads,
     * hence volatile; both stay null until that method runs.
     */
    private volatile String ads_namespace;
    private volatile String ads_aid;
    private final static String URL_GET_IP_V6 = "https://iploc6.example/api/iploc-query/echo";
    /** JVM 系统属性：IPv6 回显地址，没有时用 URL_GET_IP_V6 */
    public final static String IP_V6_URL_SETTING = "alritra.ipv6.echoUrl";
    private final static String PATH_REPORT_LAUNCH = "v4/report/android/launch_app";
    /**
     * Accumulated segments: each addSegment call adds or overwrites one key. getSegment hands out
     * this same object, and when it is non-empty it is sent as extraParams in the launch request.
     */
    private final JSONObject segmentJson = new JSONObject();
    /**
     * Optional; while it is null, isGetThirdComplete does not wait and emits true at once.
     */
    private TYThirdPramProvider provider;

    private TYTracking(){
    }

    /**
     * Called only after both values were checked non-empty, so this path never registers empty
     * ids.
     */
    private void initEnv() {
        SDKWrapper.getInstance().addCommonParams("adTraceNamespace", ads_namespace);
        SDKWrapper.getInstance().addCommonParams("adTraceAid", ads_aid);
    }

    /**
     * Holder idiom: the JVM's class initialization creates the instance on the first getInstance
     * call and does so once across threads.
     */
    private static class Holder {
        private final static TYTracking ins = new TYTracking();
    }

    public static TYTracking getInstance() {
        return Holder.ins;
    }

    /**
     * Must run before AppLaunch for the launch request and events to carry ids. If either value is
     * empty, the fields keep what was read but nothing is registered. Segments added before this
     * call are republished here, because the GA, GET and POST entries are re-added when
     * segmentJson is non-empty.
     */
    public void initAidAndNameSpace() {
        try {
            ads_namespace = ThirdSDKManager.getString("adTrace_namespace");
            ads_aid = ThirdSDKManager.getString("adTrace_aid");
            if (TextUtils.isEmpty(ads_aid) || TextUtils.isEmpty(ads_namespace)) {
                return;
            }
            initEnv();

            SDKParamsBuilder.addGACommonParams("sdk_c_aid", ads_aid);
            SDKParamsBuilder.addGACommonParams("sdk_c_namespace", ads_namespace);
            if (segmentJson.length() > 0) {
                SDKParamsBuilder.addGACommonParams("sdk_channel_segment", segmentJson.toString());
                addADTParamsToGET();
                addADTParamsToPOST();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the oaid held by SDKWrapper at the moment of the call.
     */
    public void AppLaunch() {
        AppLaunch(SDKWrapper.getInstance().getOaid());
    }

    /**
     * A null provider is ignored, so a provider set earlier cannot be cleared this way.
     */
    public void setThirdTrackPram(TYThirdPramProvider pramProvider) {
        if (pramProvider != null) {
            provider = pramProvider;
        }
    }

    /**
     * zip emits only after each of the three sources has emitted one item. The combiner keeps just
     * the IPv6 string and discards the other two results, so those sources matter only as things
     * to wait for.
     */
    public void AppLaunch(String oaid) {
        Observable.zip(getIpv6, isGetThirdComplete, getYDZhiWen, new Func3<String, Boolean, String, String>() {
            @Override
            public String call(String ipv6, Boolean isGetThirdCompleted, String yiDunZhiWen) {
                return ipv6;
            }
        }).timeout(20, TimeUnit.SECONDS, Observable.just("")).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            // An error still sends the launch report, just without an IPv6 address.
            @Override
            public void onError(Throwable e) {
                SDKLog.e(e.getMessage());
                appLauncherWithThird(oaid, "");

            }

            // Receives the zipped IPv6 value, or an empty string from the fallback Observable.just
            // when nothing arrives within the 20-second timeout; in both cases the launch is
            // reported.
            @Override
            public void onNext(String ipV6) {
                appLauncherWithThird(oaid,ipV6);
            }
        });
    }

    /**
     * 获取ipv6 Observable
     */
    Observable<String> getIpv6 = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            // The echo URL comes from the JVM system property, falling back to the built-in
            // default. Each attempt times out after 5 seconds, and retry(3) resubscribes up to
            // three more times before onError is reached.
            ApiHelper.getInstance().get(System.getProperty(IP_V6_URL_SETTING, URL_GET_IP_V6), new Bundle(), false).timeout(5, TimeUnit.SECONDS).retry(3).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {
                    SDKLog.d("AppLaunch, getIpv6 complete.");
                    subscriber.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    // Emitting an empty string instead of forwarding the error lets the zip in
                    // AppLaunch still fire, so the launch goes out without IPv6.
                    SDKLog.e("AppLaunch, getIpv6 error:" + e);
                    subscriber.onNext("");
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    SDKLog.d("AppLaunch, getIpv6 onNext.");
                    // optInt yields 0 for a missing or non-numeric ver, so such responses also
                    // take the empty branch below.
                    int version = -1;
                    String ip = "";
                    try {
                        version = jsonObject.optInt("ver");
                        ip = jsonObject.optString("ip");
                    } catch (Exception e) {
                        SDKLog.e("AppLaunch, getIpv6 onNext. e:" + e.getMessage());
                    }

                    // Only an IPv6 answer counts. With ver 6 the address is stored as the ipv6
                    // segment and emitted; ver 4 or any other value emits an empty string.
                    if (version == 6) {
                        addSegment("ipv6", ip);
                        subscriber.onNext(ip);
                    } else {
                        subscriber.onNext("");
                    }
                }
            });
        }
    });

    /**
     * 等待三方获取完成 Observable
     */
    Observable<Boolean> isGetThirdComplete = Observable.create(new Observable.OnSubscribe<Boolean>() {
        @Override
        public void call(Subscriber<? super Boolean> subscriber) {
            // Observable.create runs this on every subscription, so the provider is checked each
            // time AppLaunch subscribes, not when this field was built during construction.
            if (provider != null) {
                if (provider.isGetThirdPramCompleted()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                } else {
                    // Whatever boolean the provider reports is emitted, and the zip proceeds
                    // either way because its combiner ignores the value.
                    provider.waitThirdPram(new SDKCallBack<Boolean>() {
                        @Override
                        public void call(int resultCode, Boolean isGetThirdCompleted, String msg) {
                            subscriber.onNext(isGetThirdCompleted);
                            subscriber.onCompleted();
                        }
                    });
                }
            } else {
                subscriber.onNext(true);
                subscriber.onCompleted();
            }

        }
    });
    /**
     * 获取一盾指纹Observable
     */
    Observable<String> getYDZhiWen = Observable.create(new Observable.OnSubscribe<String>() {
        @Override
        public void call(Subscriber<? super String> subscriber) {
            SDKWrapper.getInstance().getYiDunZhiWenInfo(new SDKCallBack.FingerPointInfo() {
                @Override
                public void onFingerPointInfo(int resultCode, String fingerPoint, String msg) {
                    // A non-zero resultCode becomes an empty fingerprint, so a failed lookup does
                    // not stall the zip.
                    if (resultCode == 0) {
                        subscriber.onNext(fingerPoint);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onNext("");
                        subscriber.onCompleted();
                    }
                }
            });
        }
    });

    /**
     * Sends the launch report and tracks its outcome. An exception while building the request is
     * only printed, and in that case no event is tracked.
     */
    private void appLauncherWithThird(String oaid, String ipV6) {
        try {
            String launchUrl = SDKWrapper.getInstance().getServer() + PATH_REPORT_LAUNCH;
            Bundle paramBundle = generateATParams(oaid, ipV6);
            // The request runs on the io scheduler and results arrive on the main thread.
            // doOnUnsubscribe fires when the subscription is released, which for this subscriber
            // happens after onError or onCompleted, so first_open_start is tracked after the
            // request has finished.
            ApiHelper.getInstance().get(launchUrl, paramBundle, false, 3).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnUnsubscribe(new Action0() {
                @Override
                public void call() {
                    GASDKMnanger.getGASDK().track("first_open_start", SDKParamsBuilder.newInstance().append("adTraceNamespace", ads_namespace).append("adTraceAid", ads_aid).append("sdk_ipv6", ipV6));
                }
            }).subscribe(new Subscriber<JSONObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    GASDKMnanger.getGASDK().track("first_open_failed", SDKParamsBuilder.newInstance().append("sdk_error_msg", e.getMessage()).append("adTraceNamespace", ads_namespace).append("adTraceAid", ads_aid).append("sdk_ipv6", ipV6));
                }

                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        // Only a result.code of 0 tracks first_open_success, and other codes track
                        // nothing. A response without a result object throws inside the try and is
                        // only printed.
                        int code = jsonObject.getJSONObject("result").optInt("code");
                        if (code == 0) {
                            GASDKMnanger.getGASDK().track("first_open_success", SDKParamsBuilder.newInstance().append("launch_app_response", jsonObject.toString()).append("adTraceNamespace", ads_namespace).append("adTraceAid", ads_aid).append("sdk_ipv6", ipV6));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the launch query from ids and device details held by SDKWrapper and AlriTraUtil. uuid
     * and sdkVersion are sent as empty strings, and extraParams is added only when at least one
     * segment exists.
     */
    private Bundle generateATParams(String oaid, String ipV6) {
        Bundle paramBundle = new Bundle();
        paramBundle.putString("adTraceNamespace", ads_namespace);
        paramBundle.putString("adTraceAid", ads_aid);
        paramBundle.putString("clientId", SDKWrapper.getInstance().getClientId());
        paramBundle.putString("projectId", SDKWrapper.getInstance().getProjectId());
        paramBundle.putString("cloudId", SDKWrapper.getInstance().getCloudId());
        paramBundle.putString("gameId", SDKWrapper.getInstance().getGameId());//gameID
        paramBundle.putString("osVersion", SDKWrapper.getInstance().getPhoneInfo().getOsVersion());
        paramBundle.putString("osName", SDKWrapper.getInstance().getPhoneInfo().getOsName());
        paramBundle.putString("deviceName", SDKWrapper.getInstance().getPhoneInfo().getDeviceName());
        paramBundle.putString("deviceType", SDKWrapper.getInstance().getPhoneInfo().getDevice());
        paramBundle.putString("hardwareName", SDKWrapper.getInstance().getPhoneInfo().getHardwareName());
        paramBundle.putString("oaid", oaid);
        paramBundle.putString("appId", SDKWrapper.getInstance().getAppId());
        paramBundle.putString("macAddress", AlriTraUtil.getEncryptMac());
        paramBundle.putString("deviceId", SDKWrapper.getInstance().getDeviceId());
        paramBundle.putString("uuid", "");
        paramBundle.putString("packageName", SDKWrapper.getInstance().getPackageName());
        paramBundle.putString("carrierName", AlriTraUtil.getPhoneType());
        paramBundle.putString("sdkVersion", "");
        if (segmentJson.length() > 0) {
            paramBundle.putString("extraParams", segmentJson.toString());
        }

        return paramBundle;
    }


    public String getAds_namespace() {
        return ads_namespace;
    }

    public String getAds_aid() {
        return ads_aid;
    }

    /**
     * Registers the segments under extraParams for later GET requests. The value is a string
     * computed now, so it must be re-registered after every change.
     */
    public void addADTParamsToGET() {
        SDKWrapper.getInstance().addGetCommonParams("extraParams", prepareADTJsonParams());
    }

    /**
     * Same snapshot string as for GET, registered for POST requests.
     */
    public void addADTParamsToPOST() {
        SDKWrapper.getInstance().addPostCommonParams("extraParams", prepareADTJsonParams());
    }

    /**
     * Analytics events carry the same JSON under sdk_channel_segment.
     */
    public void addADTParamsToGA() {
        SDKParamsBuilder.addGACommonParams("sdk_channel_segment", prepareADTJsonParams());
    }

    /**
     * Round-trips segmentJson through Gson as a map of strings and back to a JSON string. With no
     * segments, "{}" becomes an empty map and the result is "{}".
     */
    public String prepareADTJsonParams() {
        HashMap<String, String> segmentInfos = new HashMap<>(new Gson().fromJson(String.valueOf(segmentJson), new TypeToken<Map<String, String>>() {
        }.getType()));
        return new Gson().toJson(segmentInfos);
    }


    /**
     * A JSONException from put is printed and the republishing still runs, so callers see no
     * error. Each call refreshes all three entries; for example, addSegment("ipv6", ip) makes GA,
     * GET and POST all carry the new ipv6 key.
     */
    public void addSegment(String key, String value) {
        try {
            segmentJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addADTParamsToGA();
        addADTParamsToPOST();
        addADTParamsToGET();
    }

    /**
     * Returns the live object, so a caller's changes affect later launch requests but are not
     * republished until the next addSegment.
     */
    public JSONObject getSegment() {
        return segmentJson;
    }
}
