/*
 * Lazily builds and holds one shared IGASDK logging instance for this game. The singleton comes
 * from Holder; its constructor prepares a GAConfiguration.Builder with base URL, context and fixed
 * ids, and init adds common parameters from SDKWrapper, builds the instance, accepts privacy and
 * hands it to IDMappingManager. getGASDK runs init on first use, and setIsINTERNATIONAL must be
 * called before the first getInstance, because the base URL is chosen once, in the constructor.
 */
package com.alritra.gamesdk.log.gasdk;

import android.text.TextUtils;

import com.calrivik.log.GASDK2InnerFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.logapi.IGASDK;
import com.calrivik.log.manager.GASDKManager;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.IDMappingManager;
import com.alritra.gamesdk.util.AlriTraUtil;

public class GASDKMnanger {
    private GAConfiguration.Builder builder;

    private static  IGASDK gasdk;

    private GASDKMnanger(){
        if (gasdk==null){
            builder=new GAConfiguration.Builder()
                    .withBaseUrl(isINTERNATIONAL?BaseUrl.INTERNATIONAL:BaseUrl.INTERNAL)
                    .withContext(SDKWrapper.getInstance().getContext())
                    .withClientId("Android_5.0_tyGuest,weixinPay,tyAccount.alipay.0-hall20437.alritra.sdkonline")
                    .withGameId("20437")
                    .withProjectId("20437");


        }

    }

    public static GASDKMnanger getInstance(){
        return Holder.holder;
    }

    /**
     * Each call reuses the same builder and replaces gasdk with a newly built instance, so a
     * second call swaps out the one already injected into IDMappingManager.
     */
    public void init(){
        builder.withCommonParams("app_id",SDKWrapper.getInstance().getAppId())
                .withCommonParams("package_name",SDKWrapper.getInstance().getPackageName())
                .withCommonParams("cloud_id",SDKWrapper.getInstance().getCloudId())
                .withCommonParams("game_id",SDKWrapper.getInstance().getGameId())
                .withCommonParams("client_id",SDKWrapper.getInstance().getClientId())
                .withCommonParams("sdk_c_version", SDKParamsBuilder.getSdkClientVersion())
                .withCommonParams("sdk_c_framework", SDKParamsBuilder.getSdkFramework())
                .withCommonParams("sdk_s1",AlriTraUtil.desEncodeString(AlriTraUtil.getSignatureInfo()));
        // project_id is added only when SDKWrapper returns a non-empty id; null and empty both
        // skip it.
        if (!TextUtils.isEmpty(SDKWrapper.getInstance().getProjectId())){
            builder.withCommonParams("project_id",SDKWrapper.getInstance().getProjectId());
        }
        gasdk = GASDK2InnerFactory.createGASDK(builder.build());
        GASDKManager.getInstance().acceptPrivacy();
        IDMappingManager.instance().injectGAInstance(gasdk);
    }

    /**
     * 设置userid
     * @param userId
     */
    public IGASDK setUserId(String userId){
        // Uses the field directly rather than getGASDK, so init must already have run or gasdk is
        // null here.
        gasdk.setUserId(userId);
        return gasdk;
    }

    public void addProperty(String key,String value){
        getGASDK().addCommonParameter(key,value);
    }

    /**
     * 获取gasdk实例
     * @return IGASDK
     */
    public static IGASDK getGASDK(){
        if (gasdk==null){
            getInstance().init();
        }
        return gasdk;
    }

    /**
     * Read only by the constructor; the default false selects BaseUrl.INTERNAL.
     */
    private static boolean isINTERNATIONAL;

    public static void setIsINTERNATIONAL(boolean isINTERNATIONAL) {
        GASDKMnanger.isINTERNATIONAL = isINTERNATIONAL;
    }

    private static class Holder{
        private static final GASDKMnanger holder = new GASDKMnanger();
    }

}
