/*
 * Collects the SDK's callback contracts as nested interfaces, each with its own integer result
 * codes. Several build on Base, a callback with a code only, or Base1, which adds a string whose
 * meaning the code decides. Equal numbers mean different things across interfaces: 1 is
 * LOGIN_CODE_FAILED in Login but USER_ACTION_CODE_SERVICE in UserAction, so a code is read only
 * against the interface that delivered it.
 */
package com.alritra.gamesdk.api;

import java.io.Serializable;

public interface SDKCallBack<T> {
    /**
     * Codes for the generic call, whose result arrives as a typed value; the nested interfaces
     * define their own sets.
     */
    int CODE_SUCCESS = 0;
    int CODE_CANCEL = -1;
    int CODE_FAILED = 1;

    void call(int code, T t, String msg);

    interface Cpp {
        void result(boolean success);
    }

    interface Successful {
        void result(boolean success);
    }

    interface Login extends Base1 {
        /**
         * 登录成功
         */
        int LOGIN_CODE_SUCCESS = 0;
        /**
         * 登录取消
         */
        int LOGIN_CODE_CANCEL = -1;
        /**
         * 登录失败
         */
        int LOGIN_CODE_FAILED = 1;
        /**
         * 被顶号
         */
        int LOGIN_CODE_SINGLE = 2;
        /**
         * 注销
         */
        int LOGIN_CODE_LOGOUT = 3;
        /**
         * 注销失败
         */
        int LOGIN_CODE_LOGOUT_FAILED = 4;
        /**
         * 登录连接失败
         */
        int LOGIN_CODE_CONNECT_FAILED = -2;
    }

    interface UserInfo extends Base1 {
        int USERINFO_CODE_SUCCESS = 0;
        int USERINFO_CODE_FAILED = 1;
    }

    interface UserAction extends Base {
        int USER_ACTION_CODE_EXIT = 0;
        int USER_ACTION_CODE_SERVICE = 1;
        int USER_ACTION_CODE_THIRD_IN = 2;
        int USER_ACTION_CODE_THIRD_OUT = 3;
        int USER_ACTION_CODE_BIND_MOBILE = 4;
        int USER_ACTION_CODE_CLOSE_MUSIC = 5;
    }

    /**
     * Pay also extends Serializable, so a Pay callback can be passed where a Serializable is
     * required, provided the implementing class's own fields can be serialized.
     */
    interface Pay extends Base1, Serializable {
        int PAY_CODE_SUCCESS = 0;
        int PAY_CODE_CANCEL = -1;
        int PAY_CODE_FAILED = 1;
        int PAY_CODE_INIT = 2;
        int PAY_CODE_NEED_LOGIN = 3;
        int PAY_CODE_ERRER = 4;
        /**
         * 支付超时
         */
        int PAY_CODE_TIMEOUT = -2;
        //重复支付请求
        int PAY_CODE_DUPLICATE_REQUEST = 5;
    }

    interface Exit extends Base {
        int EXIT_CODE_DONE = 0;
        int EXIT_CODE_CANCEL = -1;
        int EXIT_CODE_ALRITRA = 1;
    }

    interface Sns {
        int SNS_CODE_SUCCESS = 0;
        int SNS_CODE_CANCEL = -1;
        int SNS_CODE_FAILED = 1;
        /**
         * Sns alone returns an int from its callback, and these two codes sit apart from its 0, -1
         * and 1 result codes.
         */
        int RESULT_CODE_STOP = 17;
        int RESULT_CODE_CONTINUE = 18;

        int callback(int code, String jsonStr);
    }

    interface SyncThird {
        int SYNC_CODE_SUCCESS = 0;
        int SYNC_CODE_CANCEL = -1;
        int SYNC_CODE_FAILED = 1;

        void callback(int code, String jsonStr);
    }

    /**
     * 用于客户端从服务端获取第三方应用的信息(s2s)
     **/
    interface GetThirdCommon {
        int GET_CODE_SUCCESS = 0;
        int GET_CODE_CANCEL = -1;
        int GET_CODE_FAILED = 1;

        void callback(int code, String jsonStr);
    }

    interface Weixin extends Base {
        int WEIXIN_CODE_OK = 0;
        int WEIXIN_CODE_COMM = -1;
        int WEIXIN_CODE_USER_CANCEL = -2;
        int WEIXIN_CODE_SENT_FAILED = -3;
        int WEIXIN_CODE_AUTH_DENIED = -4;
        int WEIXIN_CODE_UNSUPPORT = -5;
    }

    /**
     * ExtendAPIImpl maps only EXTEND_CODE_SUCCESS to success, and treats any other code as
     * failure, not just EXTEND_CODE_FAILED.
     */
    interface Extend extends Base1 {
        /**
         * 扩展接口执行成功
         */
        int EXTEND_CODE_SUCCESS = 0;
        /**
         * 扩展接口请求失败
         */
        int EXTEND_CODE_FAILED = 1;
    }

    interface FingerPointInfo {
        /**
         * Codes in the 7000000 range, apart from the small codes the other interfaces use.
         */
        int CHANNEL_NOT_EXIST = 7000000;
        int FUNCTION_NOT_OVERRIDE = 7000001;
        int BLACK_LIST = 7000002;
        int PARAM_EXCEPTION = 7000003;
        int CHANNEL_ERROR = 7000004;
        int CHANNEL_INIT_ERROR = 7000005;

        void onFingerPointInfo(int channelId, String channelName, String error);
    }

    /**
     * Gives every DeviceInfo method an empty body, so a subclass overrides only the ones it needs.
     */
    class SimpleDeviceInfoCallback implements DeviceInfo {
        @Override
        public void onOriginalDeviceID(String deviceId) {

        }

        @Override
        public void onFingerPointId(String fingerPointId) {

        }


        @Override
        public void onOaid(String oaid) {

        }

        @Override
        public void onGoogleId(String gaid) {

        }
    }

    interface DeviceInfo {
        /**
         * 设备指纹ID
         **/
        void onFingerPointId(String fingerPointId);

        /**
         * 原生 android_id.
         **/
        void onOriginalDeviceID(String androidId);

        /**
         * 原生 Oaid.
         **/
        void onOaid(String oaid);

        /**
         * 原生 Gaid.
         **/
        void onGoogleId(String gaid);
    }

    /**
     * Constants only: no callback method is declared here.
     */
    interface deviceAccountInfo {
        int DEVICE_ACCOUNT_EXIST = 0;
        int DEVICE_ACCOUNT_NOT_EXIST = 6002000;
    }


    interface Base {
        void callback(int code);
    }

    /**
     * The string is not always a token despite its name: for Extend it carries the result on
     * success and the error text otherwise.
     */
    interface Base1 {
        void callback(int code, String accessToken);
    }

}
