/*
 * Holds the SDK's process-wide session and configuration state in one lazily created instance, and
 * builds the Retrofit and OkHttp clients the SDK uses for its HTTP calls. init stores the
 * activity, app id, client id and base server, touches the other managers, and seeds two
 * concurrent maps of common request parameters; setDeviceId, setOaid and setServerLanguage later
 * add to those maps. Each client from getRetrofit sends requests through interceptors that merge
 * in the common parameters, set the User-Agent and, when asked, append a "code" signature computed
 * from the sorted query parameters. getPostRetrofit instead writes a Bundle plus the common POST
 * parameters into a JSON body. Login results, device ids and network and captcha error handling
 * are also kept or dispatched here.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alritra.component.device.DeviceInfo;
import com.alritra.component.listener.UniqueIdListener;
import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.data.IDMappingManager;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.exception.YiDunCaptchaError;
import com.alritra.gamesdk.gameutil.GameUtilManager;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.model.PhoneInfo;
import com.alritra.gamesdk.model.ServerLangEnum;
import com.alritra.gamesdk.pay.PayManager;
import com.alritra.gamesdk.pay.network.PayNetMsgCenter;
import com.alritra.gamesdk.util.AsyncImageLoader;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.MD5Util;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKBufDir;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.AlriTraUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * SDKWrapper
 * 这个类用来提供一些sdk一些配置参数和获取公共参数
 */
public class SDKWrapper {

    static {
        // Loads the bundled native library when the class is first initialized; if it cannot be
        // found, class initialization fails with UnsatisfiedLinkError and no method here can run.
        System.loadLibrary("nicai");
    }

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SDKWrapper instance;

    private static final String METHOD_POST = "POST";
    private static final String METHOD_GET = "GET";

    private LoginInfo loginInfo;
    private String mAuthCode;
    private Activity mAct;
    private ConnectivityManager manager;
    private String mAppId;
    private String mClientId;
    private String topAct;
    private PhoneInfo phoneInfoInstance;
    private String mServer;
    /**
     * Stays "0" until a login is saved or setUid is called; clearLoginInfo sets it to null, and
     * getUid then tries to refill it from loginInfo.
     */
    private String mUid = "0";
    private LoginConfig loginConfig;
    private Dialog curDialog;
    private String mExitSDK;
    private Bundle topData;
    /**
     * Volatile so a value written from a device-id callback on another thread is seen by later
     * readers; the same holds for oaid below.
     */
    private volatile String deviceId = "";
    private volatile String oaid = "";

    /**
     * While null, no "lang" common parameter is added; once set, updateServerLanguage writes it
     * into both parameter maps.
     */
    private ServerLangEnum mServerLanguage = null;
    private boolean mLightMode;


    /**
     * Common parameters merged into every request, one map for GET and one for POST.
     * ConcurrentHashMap rejects null keys and values, which is why every add method skips empty
     * keys and stores a null value as an empty string.
     */
    private final Map<String, String> getCommomMap = new ConcurrentHashMap<>();
    private final Map<String, String> postCommomMap = new ConcurrentHashMap<>();


    private SDKWrapper() {
        mUid = "0";
    }

    public static SDKWrapper getInstance() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }


    /**
     * The call order matters: the server is normalized and stored first, the other managers are
     * created next, and the static and language parameters are registered last, so only requests
     * sent after init returns carry them.
     */
    public void init(Activity act, int appId, String clientId, String server) {
        SDKLog.e("init SDK!");
        SDKLog.d("init server=====>" + server);
        SDKLog.d("init clientId=====>" + clientId);
        SDKLog.d("init appId=====>" + appId);

        // Runs before the managers below are created, so mServer already holds the normalized base
        // URL when they start.
        setServer(server);
        mAct = act;
        mAppId = String.valueOf(appId);
        mClientId = clientId;

        LoginManager.getInstance().init();

        SDKCallBacks.getIns();
        PayManager.getIns();
        GameUtilManager.getIns();
        ThirdSDKManager.getIns().onActCreate(getAct());

        AsyncImageLoader.getInstance().init(getContext(), "sdk_header_default");

        // Picks up a language set through setServerLanguage before init, so it is still sent once
        // init has run.
        updateServerLanguage();

        //添加通用请求参数
        addCommonParams(Http.addStaticCommonParams());
    }

    /**
     * This and the next two overloads default encrypt to true and urlServer to null, which means
     * the stored server is used.
     */
    public Retrofit getRetrofit() {
        return getRetrofit(true, null);
    }

    public Retrofit getRetrofit(String urlServer) {
        return getRetrofit(true, urlServer);
    }

    public Retrofit getRetrofit(boolean encrypt) {
        return getRetrofit(encrypt, null);
    }


    /**
     * Chooses urlServer when it is non-empty and falls back to mServer otherwise, then builds a
     * new Retrofit with Gson conversion and RxJava call adapters on top of a fresh OkHttpClient.
     */
    public Retrofit getRetrofit(boolean encrypt, String urlServer) {
        String server = getServer();
        if (!TextUtils.isEmpty(urlServer)) {
            server = urlServer;
        }
        if (!server.endsWith("/")) {
            server += "/";
        }
        // A new OkHttpClient with its own interceptor chain is created on each call; nothing is
        // cached between calls.
        OkHttpClient client = getOkHttpClient(encrypt);
        return new Retrofit.Builder()
                .baseUrl(server)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Builds a Retrofit for JSON POST calls. Server selection works as in getRetrofit, but the
     * client replaces each request body with the given params plus the common POST parameters, and
     * always signs them.
     */
    public Retrofit getPostRetrofit(String urlServer, Bundle params) {
        String server = getServer();
        if (!TextUtils.isEmpty(urlServer)) {
            server = urlServer;
        }
        if (!server.endsWith("/")) {
            server += "/";
        }
        // Encryption is always on for this path; there is no overload that turns it off.
        OkHttpClient client = getPostOkHttpClient(params, true);
        return new Retrofit.Builder()
                .baseUrl(server)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Converts a Bundle to a flat JSON object of string values. A null or empty bundle gives an
     * empty object, which serializes as "{}".
     */
    private JSONObject bundle2JSONObject(Bundle bundle) {
        JSONObject jsonObject = null;
        if (bundle != null && bundle.size() > 0) {
            Set<String> keys = bundle.keySet();
            jsonObject = new JSONObject();
            for (String key : keys) {
                try {
                    // Bundle.getString returns null for entries that are not Strings, so such
                    // entries are written as empty strings rather than their real value.
                    jsonObject.put(key, bundle.getString(key) != null ? bundle.getString(key) : "");
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        } else {
            jsonObject = new JSONObject();
        }
        return jsonObject;
    }


    /**
     * 添加get请求通用参数
     *
     * @param key   参数的key
     * @param value 参数的value
     */
    public void addGetCommonParams(String key, String value) {

        // An empty key is only logged and dropped; a null value is stored as "" so the concurrent
        // map accepts it.
        if (!TextUtils.isEmpty(key)) {
            getCommomMap.put(key, value == null ? "" : value);
        } else {
            SDKLog.e("your key is null please check params");
        }

    }

    /**
     * 添加get请求通用参数
     *
     * @param params 参数map
     */
    public void addGetCommonParams(HashMap<String, String> params) {

        // Copies entries one at a time with the same key and value rules as the single-pair
        // method; an existing key is overwritten.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                getCommomMap.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            } else {
                SDKLog.e("your key is null please check params");
            }
        }
    }

    /**
     * 添加post请求通用参数
     *
     * @param key   参数的key
     * @param value 参数的value
     */
    public void addPostCommonParams(String key, String value) {
        // Same rules as the GET variant, applied to the POST map.
        if (!TextUtils.isEmpty(key)) {
            postCommomMap.put(key, value == null ? "" : value);
        } else {
            SDKLog.e("your key is null please check params");
        }
    }

    /**
     * 添加post请求通用参数
     *
     * @param params 参数map
     */
    public void addPostCommonParams(HashMap<String, String> params) {

        // Entries with empty keys are logged and skipped, while the remaining entries are still
        // stored.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                postCommomMap.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            } else {
                SDKLog.e("your key is null please check params");
            }
        }

    }

    /**
     * 添加get/post请求通用参数
     *
     * @param key   参数的key
     * @param value 参数的value
     */
    public void addCommonParams(String key, String value) {
        // Writes the same pair to both maps, so it is sent with GET and POST requests alike; a
        // later call with the same key replaces the earlier value in both.
        addGetCommonParams(key, value);
        addPostCommonParams(key, value);
    }

    /**
     * 添加get/post请求通用参数
     *
     * @param params 参数map
     */
    public void addCommonParams(HashMap<String, String> params) {
        addGetCommonParams(params);
        addPostCommonParams(params);
    }


    private static final String USER_AGENT = "User-Agent";
    private static String userAgent = "";

    /**
     * Builds the User-Agent from the JVM "http.agent" property once and caches it in a static
     * field for all later requests.
     */
    private static String getUserAgent(Activity context) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        //取系统的http.agent作为UA
        String agent = System.getProperty("http.agent");
        StringBuilder sb = new StringBuilder();
        //非可见ASCII字符转义成\\uXXXX
        for (int i = 0, length = agent.length(); i < length; i++) {
            char c = agent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        // Cached after the first build, so a change to the system property after that point is not
        // picked up.
        userAgent = sb.toString();
        return userAgent;
    }

    /**
     * The builder is first passed through IDMappingManager, and the interceptors and 20-second
     * timeouts are added to the builder it returns.
     */
    private OkHttpClient getOkHttpClient(boolean encrypt) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Interceptors run in the order they are added: common parameters are merged first, so the
        // encrypt interceptor that runs last signs a query that already contains them.
        return IDMappingManager.instance().injectOkhttpClientBuilder(builder)
                .addInterceptor(addCommonParamsInterceptor())
                .addInterceptor(addHeaderIntercept())
                .addInterceptor(encryptInterceptor(encrypt))
                .connectTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }


    /**
     * Unlike getOkHttpClient, this chain skips the IDMappingManager step and the common-parameter
     * interceptor, because the body interceptor merges the common POST parameters into the JSON
     * itself.
     */
    private OkHttpClient getPostOkHttpClient(final Bundle params, final boolean encrypt) {
        return new OkHttpClient.Builder()
                .addInterceptor(addHeaderIntercept())
                .addInterceptor(addRequestBodyCommonParamsAndEncryptInterceptor(params, encrypt))
                .connectTimeout(20L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }


    /**
     * Headers.Builder.add appends rather than replaces, so a request that already carries a
     * User-Agent is sent with both values.
     */
    private Interceptor addHeaderIntercept() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Headers.Builder headerBuilder = request.headers().newBuilder();
                headerBuilder.add(USER_AGENT, getUserAgent(mAct));
                Headers headers = headerBuilder.build();
                Request done = request.newBuilder().headers(headers).build();
                return chain.proceed(done);
            }
        };
    }

    /**
     * 添加通用参数的拦截器
     */
    private Interceptor addCommonParamsInterceptor() {
        // For POST with a form body, the common POST parameters are appended to the body. For any
        // other POST, they are set as URL query parameters. For GET, the common GET parameters are
        // set on the URL.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request request = chain.request();
                String method = request.method();
                if (METHOD_POST.equals(method)) {

                    // FormBody cannot be edited, so a new builder copies the existing fields in
                    // their encoded form and then adds the common ones.
                    if (request.body() instanceof FormBody) {

                        /*添加通用请求参数*/
                        FormBody.Builder bodyBuilder = new FormBody.Builder();
                        FormBody formBody = (FormBody) request.body();
                        for (int i = 0; i < formBody.size(); i++) {

                            // Fields with an empty name are logged and not copied into the rebuilt
                            // body.
                            if (!TextUtils.isEmpty(formBody.encodedName(i))) {
                                bodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i) == null ? "" : formBody.encodedValue(i));
                            } else {
                                SDKLog.i("[REQUEST].[PARAMS].[POST KEY NULL]", formBody.encodedName(i) + " = " + formBody.encodedValue(i) + "\n");
                            }

                        }

                        // addEncoded appends, so a field the caller already sent under the same
                        // name ends up in the body twice. The values are added as already encoded,
                        // so they are not escaped again.
                        for (Map.Entry<String, String> entry : postCommomMap.entrySet()) {
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                bodyBuilder.addEncoded(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                            } else {
                                SDKLog.i("[REQUEST].[PARAMS].[POST KEY NULL]", entry.getKey() + " = " + entry.getValue() + "\n");
                            }
                        }
                        request = request.newBuilder()
                                .post(bodyBuilder.build())
                                .build();
                    } else {
                        /*添加通用请求参数*/
                        HttpUrl.Builder urlBuilder = request.url().newBuilder();

                        // For a JSON or other non-form body, setQueryParameter replaces any query
                        // value of the same name, and the original body is kept unchanged.
                        for (Map.Entry<String, String> entry : postCommomMap.entrySet()) {
                            if (!TextUtils.isEmpty(entry.getKey())) {
                                urlBuilder.setQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                            } else {
                                SDKLog.i("[REQUEST].[PARAMS].[POST KEY NULL]", entry.getKey() + " = " + entry.getValue() + "\n");
                            }
                        }

                        request = request.newBuilder().url(urlBuilder.build()).post(request.body())
                                .build();
                    }
                } else if (METHOD_GET.equals(method)) {
                    /*添加通用请求参数*/
                    HttpUrl.Builder urlBuilder = request.url().newBuilder();

                    // setQueryParameter replaces a same-named query value from the caller, so the
                    // common value wins. The values are never null here because the add methods
                    // store "" instead.
                    for (Map.Entry<String, String> entry : getCommomMap.entrySet()) {
                        if (!TextUtils.isEmpty(entry.getKey())) {
                            urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
                        } else {
                            SDKLog.i("[REQUEST].[PARAMS].[GET KEY NULL]", entry.getKey() + " = " + entry.getValue() + "\n");
                        }
                    }

                    request = request.newBuilder().url(urlBuilder.build()).build();
                }
                // Requests with methods other than POST or GET pass through without any common
                // parameters.
                return chain.proceed(request);
            }
        };
    }

    /**
     * 对get进行加密的拦截器
     *
     * @param encry 是否加密
     * @return 拦截器
     */
    private Interceptor encryptInterceptor(final boolean encry) {
        // Runs last in the getOkHttpClient chain, so the URL it sees already holds the common
        // query parameters. It optionally adds the signature, logs each query parameter, and times
        // the rest of the chain.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                HttpUrl secureUrl;
                if (encry) {
                    // Only URL query parameters are signed; fields inside a form body are not part
                    // of the hash.
                    secureUrl = encode(request, url);
                } else {
                    // When encryption is off, the URL is rebuilt unchanged and no "code" parameter
                    // is added.
                    secureUrl = request.url().newBuilder()
                            .build();
                }

                request = request.newBuilder().url(secureUrl).build();
                if (!TextUtils.isEmpty(secureUrl.query())) {
                    SDKLog.i("[REQUEST].[QUERY]", secureUrl.query());
                }
                SDKLog.i("[REQUEST].[BEGIN]", "\n============REQUEST BEGIN============\n");

                // The logged parameters include the "code" added above when encryption is on.
                int size = secureUrl.querySize();
                for (int i = 0; i < size; i++) {
                    SDKLog.i("[REQUEST].[PARAMS]", secureUrl.queryParameterName(i) + " = " + secureUrl.queryParameterValue(i) + "\n");
                }
                // The measured time covers everything after this interceptor, including the
                // network round trip and any retries.
                long t1 = System.currentTimeMillis();
                Response response = chain.proceed(request);
                long t2 = System.currentTimeMillis();
                SDKLog.i("[REQUEST].[END]", "============REQUEST END============== \ncost : [" + (t2 - t1) + " ms]  \n");

                return response;
            }
        };
    }

    /**
     * request body公共参数拦截器，请求参数公参，也要加密
     */
    private Interceptor addRequestBodyCommonParamsAndEncryptInterceptor(final Bundle params, final boolean encrypt) {
        // Every field of the POST ends up in one JSON body: the caller's Bundle, then the common
        // POST parameters, then the optional "code" signature. Whatever body the call had is
        // replaced, while the URL is left as it is.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Writes into the caller's Bundle in place, so these entries, and the "code"
                // below, remain in that Bundle after the request; a common parameter overrides a
                // caller key of the same name.
                for (Map.Entry<String, String> entry : postCommomMap.entrySet()) {
                    params.putString(entry.getKey(), entry.getValue());
                }
                if (encrypt) {
                    // The signature is computed over the Bundle after the common parameters are
                    // merged in, and is then stored under "code" in the same Bundle.
                    String code = Http.createUrlEncryptCode(params);
                    params.putString("code", code);
                }
                JSONObject jsonObject = bundle2JSONObject(params);
                // The body is always sent as application/json, whatever body the Retrofit method
                // declared.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                Request request = chain.request().newBuilder()
                        .post(requestBody)
                        .build();

                // The URL is rebuilt without changes, only so that its query can be logged.
                HttpUrl secureUrl = chain.request().url().newBuilder()
                        .build();
                if (!TextUtils.isEmpty(secureUrl.query())) {
                    SDKLog.i("[REQUEST].[QUERY]", secureUrl.query());
                }
                SDKLog.i("[REQUEST].[BEGIN]", "\n============REQUEST BEGIN============\n");
                SDKLog.i("[REQUEST].[PARAMS]", jsonObject.toString());
                long t1 = System.currentTimeMillis();
                Response response = chain.proceed(request);
                long t2 = System.currentTimeMillis();
                SDKLog.i("[REQUEST].[END]", "============REQUEST END============== \ncost : [" + (t2 - t1) + " ms]  \n");

                return response;
            }
        };
    }

    // 对Get进行加密
    private static HttpUrl encode(Request request, HttpUrl url) {
        // queryParameterNames gives each name once and queryParameter returns only the first
        // value, so for "?a=1&a=2&b=3" the map becomes {a=1, b=3}.
        Set<String> names = url.queryParameterNames();
        HashMap<String, String> map = new HashMap<>();
        for (String name : names) {
            map.put(name, url.queryParameter(name));
        }
        String code = createUrlEncryptCode(map);
        // The signature is appended as an extra "code" query parameter; it is not part of its own
        // input.
        return request.url().newBuilder()
                .addQueryParameter("code", code)
                .build();
    }

    /**
     * Builds the signature string from the map: keys are sorted, joined as key=value with "&",
     * then passed through AlriTraUtil.desEncodeString and MD5Util.MD5. A null map gives "".
     */
    private static String createUrlEncryptCode(HashMap<String, String> params) {

        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();

        Set<String> keySet = params.keySet();
        int index = 0;
        String keyArray[] = new String[keySet.size()];
        for (String key : keySet) {
            keyArray[index++] = key;
        }
        // 参数排序
        Arrays.sort(keyArray);

        // 参数组装
        boolean bFirst = true;
        // Keys are in String natural order, so {b=2, a=1} becomes "a=1&b=2" whatever order the
        // HashMap iterates in.
        for (String key : keyArray) {
            String value = params.get(key);
            if (bFirst) {
                bFirst = false;
            } else {
                sb.append("&");
            }
            // StringBuilder appends a null value as the text "null", so that text is what gets
            // hashed for it.
            sb.append(key).append("=").append(value);
        }

        return MD5Util.MD5(AlriTraUtil.desEncodeString(sb.toString()));

    }


    /**
     * Also overwrites mAppId with the app id from the login result, which changes what isForCP and
     * getAppId return from then on.
     */
    public void saveLoginInfo(LoginResult result) {
        loginInfo = result.loginInfo;
        mAppId = loginInfo.appId;
        mAuthCode = loginInfo.authorCode;
        mUid = loginInfo.userId;
        mExitSDK = result.exitSDK;
        GASDKMnanger.getInstance().setUserId(mUid);
        // Published only after all fields are updated, so subscribers reading this object see the
        // new uid and auth code.
        EventBus.publish("LOGIN_SUCCESS_DATA", loginInfo);
    }

    /**
     * Returns a new empty LoginInfo when no user id is known or nothing is saved, so callers never
     * receive null.
     */
    public LoginInfo getLoginInfo() {
        String uid = getUid();
        if (TextUtils.isEmpty(uid) || loginInfo == null) {
            return new LoginInfo();
        } else {
            return loginInfo;
        }
    }

    /**
     * Only the login fields are reset; mExitSDK, the login config and the common parameters stay
     * as they are.
     */
    public void clearLoginInfo() {
        loginInfo = null;
        mAuthCode = null;
        mUid = null;
    }

    public String getForceLoginSDKName() {
        return getStringData("alritra_thirdLogin");
    }

    /**
     * Fills the device description once from AlriTraUtil and android.os.Build; getPhoneInfo calls
     * it lazily on first use.
     */
    private void phoneInfoInit() {
        this.phoneInfoInstance = new PhoneInfo();
        this.phoneInfoInstance.setDevice(AlriTraUtil.getDeviceId());
        phoneInfoInstance.setPhoneType(AlriTraUtil.getPhoneType());
        phoneInfoInstance.setCpuId(AlriTraUtil.getCpuId());
        phoneInfoInstance.setDeviceName(android.os.Build.MODEL);
        phoneInfoInstance.setPhoneNum(AlriTraUtil.getPhoneNum());
        phoneInfoInstance.setBuildName(android.os.Build.ID);
        phoneInfoInstance.setHardwareName(android.os.Build.HARDWARE);
        phoneInfoInstance.setOsVersion(android.os.Build.VERSION.RELEASE);
        phoneInfoInstance.setOsName("android");
        phoneInfoInstance.setApiLevel(String.valueOf(android.os.Build.VERSION.SDK_INT));
    }

    /**
     * server must be non-null; a trailing "/" is added when missing so Retrofit accepts it as a
     * base URL.
     */
    private void setServer(String server) {
        if (!server.endsWith("/")) {
            server += "/";
        }
        mServer = server;
    }

    /**
     * Retrofit instances that were already built keep the base URL they were created with, so the
     * helpers are refreshed right after the change.
     */
    public void updateServer(String server) {
        setServer(server);
        refreshRetrofitApiServices();
    }

    /**
     * Calls refreshApi on each network helper that holds its own API objects.
     */
    private void refreshRetrofitApiServices() {
        ApiHelper.getInstance().refreshApi();
        LoginNetMsgCenter.getInstance().refreshApi();
        PayNetMsgCenter.getIns().refreshApi();
        GameUtilManager.getIns().refreshApi();
    }


    public String getStringData(String key) {
        return ThirdSDKManager.getString(key);
    }

    public Dialog getCurDialog() {
        return curDialog;
    }

    public void setCurDialog(Dialog curDialog) {
        this.curDialog = curDialog;
    }

    /**
     * mAppId must hold a decimal integer here. Examples: "10000" gives true, while "9999" and
     * "10063" both give false.
     */
    public boolean isForCP() {
        return !TextUtils.isEmpty(mAppId)
                && Integer.parseInt(mAppId) > 9999
                && Integer.parseInt(mAppId) != 10063;
    }

    /**
     * Returns true only when payType is non-empty and appears in the third-party manager's special
     * pay-type list.
     */
    public boolean isPaybaceFromClient(String payType) {
        if (TextUtils.isEmpty(payType)) {
            return false;
        }

        if (ThirdSDKManager.getIns().getSpecialPayType() != null
                && ThirdSDKManager.getIns().getSpecialPayType().size() > 0
                && ThirdSDKManager.getIns().getSpecialPayType().contains(payType))
            return true;
        return false;
    }

    /**
     * Besides storing the id, registers it as "original_deviceid" in both parameter maps, so only
     * requests sent after this call carry it.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        addCommonParams("original_deviceid", deviceId);
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Forwards only the device id, always with code 0; the advertising-id and OAID callbacks are
     * ignored.
     */
    public void getDeviceId(final SDKCallBack.Base1 callback) {
        DeviceInfo.getInstance().getDeviceId(new UniqueIdListener() {
            @Override
            public void onDeviceId(String deviceId) {
                callback.callback(0, deviceId);
            }

            @Override
            public void onGAID(boolean hasAuth, String gaId) {
                // 不使用
            }

            @Override
            public void onOAIDAvalid(boolean hasAuth, String oaidValue, String amsIds, String dids) {
                // 不使用
            }
        });
    }

    /**
     * Each id is reported through its own callback method as DeviceInfo delivers it, so the calls
     * may arrive in any order.
     */
    public void getDeviceId(final SDKCallBack.DeviceInfo deviceInfoCallback) {
        if (deviceInfoCallback == null) {
            return;
        }

        // 获取gaid和原始id
        DeviceInfo.getInstance().getDeviceId(new UniqueIdListener() {
            @Override
            public void onDeviceId(String deviceId) {
                // 原始id
                deviceInfoCallback.onOriginalDeviceID(deviceId);
            }

            @Override
            public void onGAID(boolean isLAT, String gaid) {
                // gaid
                deviceInfoCallback.onGoogleId(gaid);
            }

            @Override
            public void onOAIDAvalid(boolean advalid, String oaid, String amsIds, String dids) {
                // OAID
                deviceInfoCallback.onOaid(oaid);
            }
        });

        // 指纹识别ID
        SDKExtend extend = ExtendSDKs.get().getSDK("yidunzhiwen");
        // The fingerprint id is requested only when an extension is registered under this key;
        // otherwise onFingerPointId is never called.
        if (extend != null) {
            LoginEventData.Login loginData = new LoginEventData.Login();
            loginData.thirdExtendInfo = "GET_FINGERPOINT_ID";
            loginData.extend = new SDKCallBack.Extend() {
                @Override
                public void callback(int code, String message) {
                    // Failures and empty results are dropped without any callback.
                    if (code == EXTEND_CODE_SUCCESS && !TextUtils.isEmpty(message)) {
                        deviceInfoCallback.onFingerPointId(message);
                    }
                }
            };
            extend.command(loginData);
        }
    }

    /**
     * Delegates when the registered extension supports the fingerprint-info interface; otherwise
     * it answers at once with CHANNEL_NOT_EXIST, an empty JSON object "{}" and an empty string.
     */
    public void getYiDunZhiWenInfo(SDKCallBack.FingerPointInfo callback) {
        if (callback == null) {
            return;
        }

        SDKExtend extend = ExtendSDKs.get().getSDK("yidunzhiwen");
        if (extend instanceof SDKExtend.YiDunZhiWenAble) {
            ((SDKExtend.YiDunZhiWenAble) extend).getYiDunZhiWenInfo(callback);
        }
        else {
            JSONObject jsonObject = new JSONObject();
            // code: 7000000 表示处于非指定扩展渠道，即扩展渠道未指定易盾知闻渠道
            callback.onFingerPointInfo(SDKCallBack.FingerPointInfo.CHANNEL_NOT_EXIST, jsonObject.toString(), "");
        }
    }

    /**
     * An empty value is ignored, so a known OAID is never cleared by a later empty report.
     */
    public void setOaid(String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return;
        }
        this.oaid = oaid;
        addCommonParams("oaid", this.oaid);
    }

    public String getOaid() {
        return this.oaid;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getClientId() {
        return mClientId;
    }

    /**
     * Falls back to the fixed default string when the configured project id is empty.
     */
    public String getProjectId() {
        String pid = getStringData("proj_project_id");
        if (TextUtils.isEmpty(pid)) {
            return "defualt_project_id";
        } else {
            return getStringData("proj_project_id");
        }
    }

    public String getChannelName() {
        return getStringData("alritra_channelName");
    }

    public String getGameName() {
        return getStringData("alritra_gameName");
    }

    public String getSubGameName() {
        return getStringData("alritra_subGameName");
    }

    public String getPackageName() {
        return getStringData("alritra_packageName");
    }

    public String getVersionName() {
        return getStringData("alritra_versionName");
    }

    public String getCloudId() {
        return getStringData("alritra_cloudId");
    }

    public String getGameId() {
        return getStringData("alritra_gameId");
    }

    /**
     * Returns null before login or after clearLoginInfo; getSnsId below returns "" in the same
     * case.
     */
    public String getMobile() {
        if (loginInfo != null) {
            return loginInfo.mobile;
        }
        return null;
    }

    public String getUserName() {
        if (loginInfo != null) {
            return loginInfo.userName;
        }
        return null;
    }

    public String getServer() {
        return mServer;
    }

    /**
     * The info is built once and cached; later calls return the same object.
     */
    public PhoneInfo getPhoneInfo() {
        if (phoneInfoInstance == null) {
            phoneInfoInit();
        }
        return phoneInfoInstance;
    }

    public void setCurAct(Activity act) {
        mAct = act;
    }

    public Activity getAct() {
        return mAct;
    }

    public Context getContext() {
        return ThirdSDKManager.getIns().getContext();
    }

    /**
     * Lazily refills an empty uid from loginInfo, which matters after clearLoginInfo has set mUid
     * to null.
     */
    public String getUid() {
        if (TextUtils.isEmpty(mUid) && loginInfo != null) {
            mUid = loginInfo.userId;
        }
        return mUid;
    }

    public String getSnsId() {
        if (loginInfo != null) {
            return loginInfo.snsId;
        }
        return "";
    }

    public String getExitSDK() {
        return this.mExitSDK;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setAuthCode(String code) {
        mAuthCode = code;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    /**
     * An app id of "9999" uses the shared account database file, while any other id selects a file
     * keyed by that id.
     */
    public String getDBFolderPath(Context context) {
        if (context == null)
            return null;
        String appId = ResourceUtil.getString(context, "alritra_appId");
        String dbPath;
        if ("9999".equals(appId)) {
            dbPath = SDKBufDir.GetAccountDBFile(context);
        } else {
            dbPath = SDKBufDir.GetAccountDBFile(context, appId);
        }
        return dbPath;
    }

    /**
     * 监测网络是否可用
     *
     * @return boolean 网络是否可用
     */
    public boolean isNetAvailable() {
        // The ConnectivityManager is looked up once through the third-party manager's context and
        // then reused.
        if (manager == null) {
            manager = (ConnectivityManager) getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Returns false when there is no active network or it is not connected.
        if (info == null || !info.isConnected()) {
            return false;
        }
        return true;
    }

    public void setTopAct(String actName, Bundle data) {
        this.topAct = actName;
        this.topData = data;
    }

    public String getTopAct() {
        return topAct;
    }

    public Bundle getTopData() {
        return topData;
    }

    public void setLoginConfig(LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }

    public LoginConfig getLoginConfig() {
        // Falls back to the locally stored config on first access if none has been set.
        if (loginConfig == null) {
            loginConfig = LoginManager.getInstance().getLocalConfig();
        }
        return loginConfig;
    }


    /**
     * Only these five exception types count as network errors; a wrapped cause or an HTTP error
     * status is not detected.
     */
    public boolean isNetWorkError(Throwable e) {
        if (e instanceof InterruptedIOException ||
                e instanceof SocketException ||
                e instanceof URISyntaxException ||
                e instanceof MalformedURLException ||
                e instanceof UnknownHostException) {
            return true;
        }
        return false;
    }

    /**
     * Shows one of two localized messages, depending on whether any network is connected, and
     * returns true. Other errors are only logged and return false, so the caller must handle them.
     */
    public boolean handledNetworkError(Throwable e) {
        if (isNetWorkError(e)) {
            String msg = "";
            if (!isNetAvailable()) {
                msg = ThirdSDKManager.getString("ty_sdk_net_error_1");
            } else {
                msg = ThirdSDKManager.getString("ty_sdk_net_error_2");
            }
            SDKLog.e(msg);
            SDKToast.Toast(msg);
            return true;
        } else {
            SDKLog.i("not network error" + e.getClass().getSimpleName() + "\t" + e.toString());
        }
        return false;
    }

    public boolean handledCaptchaError(Throwable e) {
        if (e instanceof YiDunCaptchaError) {
            YiDunCaptchaError error = (YiDunCaptchaError) e;

            // Code 1 shows a toast, -1 is consumed silently, and any other code falls through to
            // false.
            if (error.getCode() == 1) {
                //发送验证码失败
                SDKToast.Toast("发送验证码失败，请稍后再试。");
                return true;
            } else if (error.getCode() == -1) {
                // 验证失败，不提示
                return true;
            }
        }
        return false;
    }

    public void setLightMode(boolean lightMode) {
        mLightMode = lightMode;
    }

    public boolean isLightMode() {
        return mLightMode;
    }

    public ServerLangEnum getCurrentServerLanguage() {
        return mServerLanguage;
    }

    /**
     * Setting null leaves the previously added "lang" value in both maps, because
     * updateServerLanguage only adds parameters.
     */
    public void setServerLanguage(ServerLangEnum lang) {
        mServerLanguage = lang;
        updateServerLanguage();
    }

    /**
     * Adds the current language as the "lang" common parameter for both GET and POST, replacing
     * any earlier value.
     */
    private void updateServerLanguage() {
        ServerLangEnum language = getCurrentServerLanguage();
        if (language != null) {
            addCommonParams("lang", language.getValue());
        }
    }
}
