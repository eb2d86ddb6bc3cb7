/*
 * Declares the Retrofit endpoints the login flow calls to create guest accounts, log in by token,
 * send and check SMS codes, bind phones and social identities, manage passwords, list accounts,
 * fetch login-type settings and report users. Every method returns an RxJava 1 Observable of a raw
 * Gson JsonObject, so no request goes out until a caller subscribes, and reading the response
 * fields is left to the caller. Most calls repeat the same app, client and device identifiers as
 * query parameters; the v6 group adds account checks, SNS binding and mobile changes. On the POST
 * methods, password-like values travel as form fields while the other arguments stay in the query
 * string.
 */
package com.alritra.gamesdk.login.network;

import com.google.gson.JsonObject;

import java.util.HashMap;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Description : API for UserService
 */
public interface UserService {


    //---------------------ty--------------------
    @GET("open/v4/user/createGuest")
    Observable<JsonObject> guestLogin(@Query("appId") String appId,
                                      @Query("deviceId") String deviceId, @Query("clientId") String clientId,
                                      @Query("phoneType") String phoneType,
                                      @Query("deviceName") String deviceName,
                                      @Query("mac") String mac,
                                      @Query("imei") String imei,
                                      @Query("imsi") String imsi,
                                      @Query("androidId") String androidId,
                                      @Query("iccid") String iccid,
                                      @Query("imei1") String imei1,
                                      @Query("imei2") String imei2,
                                      @Query("userInfo") String userInfo,
                                      @Query("create_false") String create_false,
                                      @QueryMap HashMap<String, String> extraParams);

    @GET("open/v4/user/loginByToken")
    Observable<JsonObject> loginByToken(@Query("appId") String appId,
                                        @Query("clientId") String clientId,
                                        @Query("token") String token,
                                        @Query("phoneType") String phoneType,
                                        @Query("deviceName") String deviceName,
                                        @Query("mac") String mac,
                                        @Query("imei") String imei,
                                        @Query("imsi") String imsi,
                                        @Query("androidId") String androidId,
                                        @Query("iccid") String iccid,
                                        @Query("packageName") String packageName,
                                        @Query("channelName") String channelName,
                                        @Query("buildNumber") String buildNumber,
                                        @Query("versionCode") int versionCode,
                                        @Query("uuid_v4") String uuid_v4,
                                        @Query("imei1") String imei1,
                                        @Query("imei2") String imei2,
                                        @QueryMap HashMap<String, String> extraParams);


    /**
     * Sends only the mobile number, with no app, client or device ids.
     */
    @GET("open/v4/user/checkBindStateByMobile")
    Observable<JsonObject> checkUserIsBindMobile(@Query("mobile") String mobile);


    /**
     * The code sent here is later checked through checkSmsVerifyCode or passed as vcode to
     * changePassword. whatfor and userId are passed through unchanged. Entries of extraParams are
     * added to the query string after the named parameters, under the same non-null rules as in
     * loginByToken.
     */
    @GET("open/v4/user/sendSmsVerifyCode")
    Observable<JsonObject> getSmsLoginVerifyCode(@Query("appId") String appId,
                                                 @Query("clientId") String clientId,
                                                 @Query("mobile") String mobile,
                                                 @Query("whatfor") String whatfor,
                                                 @Query("userId") String userId,
                                                 @QueryMap HashMap<String, String> extraParams);

    /**
     * Unlike changePassword, this sends vcode in the query string, so it appears in the request
     * URL. It only checks the code and takes no password or userId.
     */
    @GET("open/v4/user/checkSmsVerifyCode")
    Observable<JsonObject> checkSmsVerifyCode(@Query("appId") String appId,
                                              @Query("clientId") String clientId,
                                              @Query("mobile") String mobile,
                                              @Query("vcode") String vcode);

    /**
     * The password goes in the form body of a POST, so it stays out of the request URL.
     */
    @FormUrlEncoded
    @POST("open/v4/user/bindByTyID")
    Observable<JsonObject> bindByTyId(@Query("appId") String appId,
                                      @Query("clientId") String clientId,
                                      @Query("mobile") String mobile,
                                      @Query("alritraId") String alritraId,
                                      @Field("passwd") String passwd);

    /**
     * The password goes in the form body, the same as with bindByTyId.
     */
    @FormUrlEncoded
    @POST("open/v4/user/checkPassword")
    Observable<JsonObject> checkPassword(@Query("appId") String appId,
                                         @Query("clientId") String clientId,
                                         @Query("mobile") String mobile,
                                         @Field("password") String password,
                                         @Query("userId") String userId,
                                         @QueryMap HashMap<String, String> extraParams);

    /**
     * The vcode here pairs with a code requested through getSmsLoginVerifyCode for the same
     * mobile. The new password goes in the form body.
     */
    @FormUrlEncoded
    @POST("open/v4/user/changePassword")
    Observable<JsonObject> changePassword(@Query("appId") String appId,
                                          @Query("clientId") String clientId,
                                          @Query("mobile") String mobile,
                                          @Field("password") String password,
                                          @Query("vcode") String vcode);

    /**
     * Identifies the caller by token alone, with no mobile number or device ids in the query.
     */
    @GET("open/v4/user/listUser")
    Observable<JsonObject> listSamePhoneUser(@Query("appId") String appId,
                                             @Query("clientId") String clientId,
                                             @Query("token") String token);


    /**
     * Sends the full set of device identifiers plus clientSdk and the app package. The package
     * name goes out under the query key package, not packageName as in loginByToken.
     */
    @GET("open/v4/user/getLoginType")
    Observable<JsonObject> configLoginWay(@Query("appId") String appId,
                                          @Query("deviceId") String deviceId, @Query("clientId") String clientId,
                                          @Query("phoneType") String phoneType, @Query("deviceName") String deviceName,
                                          @Query("mac") String mac, @Query("imei") String imei, @Query("imsi") String imsi,
                                          @Query("androidId") String androidId, @Query("iccid") String iccid,
                                          @Query("clientSdk") String clientSdk,
                                          @Query("package") String packageName);


    /**
     * Takes a third-party access_token under a snake_case key and sends no app or client id,
     * unlike the other v4 calls.
     */
    @GET("open/v4/360user/info")
    Observable<JsonObject> get360UserInfo(@Query("access_token") String access_token);

    /**
     * Because the path starts with a slash, Retrofit resolves it against the host root of the base
     * URL and drops any path the base URL carries, so this request goes to the server root and act
     * names the action. The keys here are lower case (userid, clientid, gameid) rather than the
     * camelCase used elsewhere. sign is sent exactly as given, because this interface does not
     * compute it.
     */
    @GET("/")
    Observable<JsonObject> reportUser(@Query("act") String act,
                                      @Query("userid") String userid,
                                      @Query("clientid") String clientid,
                                      @Query("gameid") String gameid,
                                      @Query("accused_userid") String accused_userid,
                                      @Query("type") String type,
                                      @Query("sign") String sign);

    //---------------------v6--------------------
    @GET("open/v6/user/accountExistCheck")
    Observable<JsonObject> v6accountExistCheck(@Query("appId") String appId,
                                               @Query("deviceId") String deviceId, @Query("clientId") String clientId,
                                               @Query("phoneType") String phoneType, @Query("deviceName") String deviceName,
                                               @Query("mac") String mac, @Query("imei") String imei, @Query("imsi") String imsi,
                                               @Query("androidId") String androidId, @Query("iccid") String iccid, @QueryMap HashMap<String, String> queryMap);

    /**
     * Takes the same device parameters as v6accountExistCheck but has no query map, so callers
     * cannot add extra parameters to this check.
     */
    @GET("open/v6/user/deviceAccountExistCheck")
    Observable<JsonObject> v6deviceAccountExistCheck(@Query("appId") String appId,
                                                     @Query("deviceId") String deviceId, @Query("clientId") String clientId,
                                                     @Query("phoneType") String phoneType, @Query("deviceName") String deviceName,
                                                     @Query("mac") String mac, @Query("imei") String imei, @Query("imsi") String imsi,
                                                     @Query("androidId") String androidId, @Query("iccid") String iccid);

    /**
     * Binds a social-network identity (snsId/snsToken) to userId. The token, the password and the
     * channel's ids and extras go in the form body.
     */
    @FormUrlEncoded
    @POST("open/v6/user/bindBySnsId")
    Observable<JsonObject> v6BindBySnsId(@Query("appId") String appId,
                                         @Query("deviceId") String deviceId, @Query("clientId") String clientId,
                                         @Query("phoneType") String phoneType,
                                         @Query("deviceName") String deviceName,
                                         @Query("mac") String mac,
                                         @Query("imei") String imei,
                                         @Query("imsi") String imsi,
                                         @Query("androidId") String androidId,
                                         @Query("iccid") String iccid,
                                         @Query("snsId") String snsId,
                                         @Field("snsToken") String snsToken,
                                         @Query("userId") String userId,
                                         @Field("passwd") String passwd,
                                         @FieldMap HashMap<String, String> fieldMap
    );

    /**
     * The leading slash makes this path absolute from the host root, so any path segment in the
     * base URL is not put in front of it, unlike the relative open/v4 and open/v6 paths above. The
     * device is identified by imei, androidId, mac and uuid only, not by the full set the v4 calls
     * send.
     */
    @GET("/open/v6/user/sendSmsCode")
    Observable<JsonObject> getVerifyCode(@Query("appId") String appId,
                                         @Query("clientId") String clientId,
                                         @Query("imei") String imei,
                                         @Query("androidId") String androidId,
                                         @Query("mac") String mac,
                                         @Query("uuid") String uuid,
                                         @Query("mobile") String mobile,
                                         @Query("type") String type,
                                         @QueryMap HashMap<String, String> queryMap);

    /**
     * The method name differs from the endpoint. The call carries the password and an SMS vcode
     * together in the form body.
     */
    @FormUrlEncoded
    @POST("/open/v6/user/unbindMobile")
    Observable<JsonObject> exchangeMobile(@Query("appId") String appId,
                                          @Query("clientId") String clientId,
                                          @Query("imei") String imei,
                                          @Query("androidId") String androidId,
                                          @Query("mac") String mac,
                                          @Query("uuid") String uuid,
                                          @Query("userId") String userId,
                                          @Field("passwd") String passwd,
                                          @Field("vcode") String vcode,
                                          @Query("mobile") String mobile,
                                          @Query("extra") String extra);

    /**
     * Also an absolute path, and a GET, so every argument including mobile and userId ends up in
     * the URL. It takes the same four device ids as getVerifyCode and adds no extra map.
     */
    @GET("/open/v6/user/accountInfoCheck")
    Observable<JsonObject> v6AccountInfoCheck(@Query("appId") String appId,
                                              @Query("clientId") String clientId,
                                              @Query("imei") String imei,
                                              @Query("androidId") String androidId,
                                              @Query("mac") String mac,
                                              @Query("uuid") String uuid,
                                              @Query("mobile") String mobile,
                                              @Query("userId") String userId);
}
