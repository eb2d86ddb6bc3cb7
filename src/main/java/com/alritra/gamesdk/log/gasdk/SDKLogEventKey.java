/*
 * Defines the string constants for SDK log events. The top-level fields are mostly parameter keys,
 * plus a few plain values. The nested interfaces group event names for init, device and first-open
 * tracing, login, payment and the zfb real-name steps, along with tips values and interface-type
 * values. Most event names come as start, fail and succ triples, and many steps have a second
 * by_sdkserver triple beside the plain one. Renaming a field only touches source code, while
 * changing a value changes the string that any code matching on it compares against.
 */
package com.alritra.gamesdk.log.gasdk;

/**
 * Interface fields are implicitly public, static and final, and these are compile-time constants,
 * so other classes inline the strings when they are compiled; after changing a value, those
 * classes must be recompiled to see it.
 */
public interface SDKLogEventKey {

    /**
     * SDKParamsBuilder keeps a framework string, but its newInstance does not append it under this
     * key or any other, so any use of these two keys happens outside that builder.
     */
    String SDK_C_FRAMEWORK = "sdk_c_framework";
    String SDK_C_SCENE = "sdk_c_scene";

    /**
     * SDKParamsBuilder.newInstance fills these three keys on every builder: the per-process
     * session UUID and the current order and login track IDs, with an empty string for a track ID
     * not yet set.
     */
    String SDK_SESSION_ID = "sdk_session_id";
    String SDK_ORDER_TRACK_ID = "sdk_order_track_id";
    String SDK_LOGIN_TRACK_ID = "sdk_login_track_id";

    String SDK_LOGIN_CHANNEL_TYPE = "sdk_login_channel_type";
    /**
     * Keys in this block carry a plain sdk_ prefix with no c_ segment, unlike the event names in
     * the nested interfaces.
     */
    String SDK_INIT_DURATION_TIME = "sdk_init_duration_time";
    String SDK_USER_ID = "sdk_user_id";
    String SDK_GAME_ORDER_ID = "sdk_game_order_id";
    String SDK_CHANNEL_INIT_TYPE = "sdk_channel_init_type";
    String SDK_CHANNEL_VERSION = "sdk_channel_version";
    String SDK_CHANNEL_UPDATE_TIME = "sdk_channel_update_time";
    /**
     * The two values defined further down, normal and abnormal, sit at the same level as this key;
     * they are not sdk_-prefixed key names.
     */
    String SDK_EVENT_TYPE = "sdk_event_type";

    String SDK_CHECK_TYPE = "sdk_check_type";

    String SDK_BIND_TYPE = "sdk_bind_type";
    /**
     * The field name says code type, but the key string is sdk_send_sms_code_purpose; anything
     * matching on the key compares against this value, not the field name.
     */
    String SDK_CODE_TYPE = "sdk_send_sms_code_purpose";

    /**
     * Channel error code and message use keys separate from SDK_ERROR_CODE and SDK_ERROR_MSG, so
     * one event can carry both the channel's error and the SDK's own error.
     */
    String SDK_CHANNEL_ERROR_CODE = "sdk_channel_error_code";
    String SDK_CHANNEL_ERROR_MSG = "sdk_channel_error_msg";

    String SDK_ERROR_CODE = "sdk_error_code";
    String SDK_ERROR_MSG = "sdk_error_msg";

    String SDK_INTERFACE_PARAMS_INFO = "sdk_interface_params_info";//接口请求参数

    String SDK_EXTRA_INFO = "sdk_extra_info";

    String SDK_INTERFACE_TYPE = "sdk_interface_type";
    /**
     * The field is named SDK_VERIFY, but its value carries the sdk_c_ prefix, unlike the other
     * keys in this top block.
     */
    String SDK_VERIFY = "sdk_c_verify";

    // 支付相关
    String SDK_BILLING_POINT = "sdk_billing_point";//计费点
    String SDK_CHANNEL_PRODUCT_INFO = "sdk_channel_product_info";//渠道计费点数据
    String SDK_CHANNEL_OFFERID_TOKEN = "sdk_channel_offerid_token";//渠道下单token
    String SDK_CHANNEL_ORDER_INFO = "sdk_channel_order_info";// 渠道下单数据
    /**
     * Token, signature and time of a channel purchase each get their own key rather than one
     * combined value.
     */
    String SDK_CHANNEL_PURCHASE_TOKEN = "sdk_channel_purchase_token";
    String SDK_CHANNEL_PURCHASE_SIGNATURE = "sdk_channel_purchase_signature";
    String SDK_CHANNEL_PURCHASE_TIME = "sdk_channel_purchase_time";
    String SDK_CHANNEL_ORDER_ID = "sdk_channel_order_id";//渠道订单ID
    String SDK_ORDER_ID = "sdk_order_id";//下单ID
    String SDK_ORDER_STATUS = "sdk_order_status";//下单状态
    String SDK_PAY_STATUS = "sdk_pay_status";//支付状态
    String SDK_PAY_TYPE = "sdk_pay_type";
    String SDK_PRODUCT_ID = "sdk_product_id";
    /**
     * Price, count and the three succ keys are separate keys, so each amount-related field is
     * logged under its own name.
     */
    String SDK_PRODUCT_PRICE = "sdk_product_price";// 计费点金额
    String SDK_PRODUCT_COUNT = "sdk_product_count";
    String SDK_SUCC_PRICE = "sdk_succ_price";
    String SDK_SUCC_PRICE_AMOUNT = "sdk_succ_price_amount";
    /**
     * The field is referenced by its name as it stands, while the key string itself reads
     * sdk_succ_currency.
     */
    String SDK_SUCC_CUURENCY = "sdk_succ_currency";


    /**
     * These names share the sp1 and sp2 tokens with PayEventKey.SDK_SAVE_SP1 and SDK_SAVE_SP2; the
     * pairing rests only on the names.
     */
    String SDK_SP1_DATA = "sdk_sp1_data";
    String SDK_SP2_DATA = "sdk_sp2_data";
    /**
     * These two values have no sdk_ prefix, so a filter on that prefix will not match them; the
     * strings are matched exactly as written.
     */
    String SDK_DEFAULT_CODE = "defualt_params";
    String SDK_EXCEPTION_CODE = "exception_params";
    String SDK_CODE_LINE = "sdk_code_line";
    String SDK_USER_ID_PATH = "sdk_user_id_path";

    //tips相关
    String SDK_EVENT_TIPS = "sdk_event_tips";

    /**
     * These hold the short values normal and abnormal rather than sdk_-prefixed key names.
     */
    String SDK_EVENT_TYPE_NORMAL = "normal";
    String SDK_EVENT_TYPE_ABNORMAL = "abnormal";

    /**
     * Holds tips values rather than event names: none carries an sdk_ prefix, and the login_for_*
     * group differs only by suffix.
     */
    interface TipsKey {
        String SILENTCE_LOGIN = "silence_login";//静默登录
        String FORMAL_LOGIN = "formal_login";//正式登录

        String SDK_EVENT_TIPS_LOGIN_FOR_Login = "login_for_login";
        String SDK_EVENT_TIPS_LOGIN_FOR_SNSINFO = "login_for_snsinfo";
        String SDK_EVENT_TIPS_LOGIN_FOR_SURVEY = "login_for_survey";
        String SDK_EVENT_TIPS_LOGIN_FOR_SWITCH = "login_for_switch";
        String SDK_EVENT_TIPS_LOGIN_FOR_PAY = "login_for_pay";

        //漏回调
        String SDK_EVENT_TIPS_LOST_CALLBACK = "lost_callback";
        //漏回调自动弹吐司
        String SDK_EVENT_TIPS_LOST_BUT_TOAST = "lost_but_toast";
    }

    /**
     * Overall init has only a start/end pair with no fail event, while channel init has a start
     * and separate fail and succ outcomes.
     */
    interface InitEventKey {
        String SDK_INIT_START = "sdk_c_init_start";
        String SDK_INIT_END = "sdk_c_init_end";

        String SDK_C_CHANNEL_INIT_START = "sdk_c_channel_init_start";
        String SDK_C_CHANNEL_INIT_FAILED = "sdk_c_channel_init_fail";
        String SDK_C_CHANNEL_INIT_SUCCESS = "sdk_c_channel_init_succ";
    }

    /**
     * Mixes event names with parameter keys. The first_open trio has no sdk_ prefix, while the
     * oaid, aid, namespace, segment and imei entries are sdk_c_ strings (segment has no c_).
     */
    interface adTraceKey {

        String SDK_FIRST_OPEN_START = "first_open_start";
        String SDK_FIRST_OPEN_SUCCESS = "first_open_success";
        String SDK_FIRST_OPEN_FAILED = "first_open_failed";

        String SDK_C_OAID_SET_COUNT = "sdk_c_oaid_set_count";
        String SDK_CHANNEL_SEGMENT = "sdk_channel_segment";
        String SDK_C_NAMESPACE = "sdk_c_namespace";
        String SDK_C_AID = "sdk_c_aid";
        String SDK_C_API_OAID = "sdk_c_api_oaid";
        String SDK_C_GA_OAID = "sdk_c_ga_oaid";
        String SDK_C_GA_FIRST_OAID = "sdk_c_ga_first_oaid";
        /**
         * The oaid entries record which path produced the value: by_ga has only a succ event, the
         * api path has a full start/fail/succ triple, and the only_ga fail covers a failure with
         * no api attempt in its name.
         */
        String SDK_C_OAID_GET_START = "sdk_c_oaid_get_start";
        String SDK_C_OAID_GET_BY_GA_SUCC = "sdk_c_oaid_get_by_ga_succ";
        String SDK_C_OAID_GET_ONLY_GA_FAIL = "sdk_c_oaid_get_only_ga_fail";
        String SDK_C_OAID_GET_BY_API_START = "sdk_c_oaid_get_by_api_start";
        String SDK_C_OAID_GET_BY_API_FAIL = "sdk_c_oaid_get_by_api_fail";
        String SDK_C_OAID_GET_BY_API_SUCC = "sdk_c_oaid_get_by_api_succ";
        String SDK_C_OAID_REPORT = "sdk_c_oaid_report";
        String SDK_C_OAID_AVAILABLE = "sdk_c_oaid_available";
        String SDK_C_DEVICE_REGISTER = "sdk_c_device_register";
        /**
         * Two numbered imei keys plus an unnumbered one let a single event carry each slot's value
         * and a combined one; the numbers are kept as written.
         */
        String SDK_C_IMEI1 = "sdk_c_imei1";
        String SDK_C_IMEI2 = "sdk_c_imei2";
        String SDK_C_IMEI = "sdk_c_imei";
    }

    /**
     * Most login steps have a plain start/fail/succ triple and a by_sdkserver triple.
     * login_by_channel and get_channel_info have only the plain triple, and logout and channel
     * logout are single events.
     */
    interface LoginEventKey {
        String SDK_CHANNEL_LOGOUT = "sdk_c_channel_logout";
        String SDK_LOGIN_BY_CHANNEL_START = "sdk_c_login_by_channel_start";
        String SDK_LOGIN_BY_CHANNEL_FAIL = "sdk_c_login_by_channel_fail";
        String SDK_LOGIN_BY_CHANNEL_SUCC = "sdk_c_login_by_channel_succ";
        /**
         * Token login has both layers: the plain triple brackets the whole step, and the
         * by_sdkserver triple brackets the server request, judging by the names.
         */
        String SDK_LOGIN_BY_TOKEN_START = "sdk_c_login_by_token_start";
        String SDK_LOGIN_BY_TOKEN_FAIL = "sdk_c_login_by_token_fail";
        String SDK_LOGIN_BY_TOKEN_SUCC = "sdk_c_login_by_token_succ";
        String SDK_LOGIN_BY_TOKEN_BY_SDKSERVER_START = "sdk_c_login_by_token_by_sdkserver_start";
        String SDK_LOGIN_BY_TOKEN_BY_SDKSERVER_FAIL = "sdk_c_login_by_token_by_sdkserver_fail";
        String SDK_LOGIN_BY_TOKEN_BY_SDKSERVER_SUCC = "sdk_c_login_by_token_by_sdkserver_succ";
        String SDK_SEND_SMS_CODE_START = "sdk_c_send_sms_code_start";
        String SDK_SEND_SMS_CODE_FAIL = "sdk_c_send_sms_code_fail";
        String SDK_SEND_SMS_CODE_SUCC = "sdk_c_send_sms_code_succ";
        String SDK_SEND_SMS_CODE_BY_SDKSERVER_START = "sdk_c_send_sms_code_by_sdkserver_start";
        String SDK_SEND_SMS_CODE_BY_SDKSERVER_FAIL = "sdk_c_send_sms_code_by_sdkserver_fail";
        String SDK_SEND_SMS_CODE_BY_SDKSERVER_SUCC = "sdk_c_send_sms_code_by_sdkserver_succ";
        String SDK_CHECK_SMS_CODE_START = "sdk_c_check_sms_code_start";
        String SDK_CHECK_SMS_CODE_FAIL = "sdk_c_check_sms_code_fail";
        String SDK_CHECK_SMS_CODE_SUCC = "sdk_c_check_sms_code_succ";
        String SDK_CHECK_SMS_CODE_BY_SDKSERVER_START = "sdk_c_check_sms_code_by_sdkserver_start";
        String SDK_CHECK_SMS_CODE_BY_SDKSERVER_FAIL = "sdk_c_check_sms_code_by_sdkserver_fail";
        String SDK_CHECK_SMS_CODE_BY_SDKSERVER_SUCC = "sdk_c_check_sms_code_by_sdkserver_succ";
        String SDK_LOGIN_START = "sdk_c_login_start";
        String SDK_LOGIN_FAIL = "sdk_c_login_fail";
        String SDK_LOGIN_SUCC = "sdk_c_login_succ";
        String SDK_LOGIN_BY_SDKSERVER_START = "sdk_c_login_by_sdkserver_start";
        String SDK_LOGIN_BY_SDKSERVER_FAIL = "sdk_c_login_by_sdkserver_fail";
        String SDK_LOGIN_BY_SDKSERVER_SUCC = "sdk_c_login_by_sdkserver_succ";
        String SDK_GET_CHANNEL_INFO_START = "sdk_c_get_channel_info_start";
        String SDK_GET_CHANNEL_INFO_FAIL = "sdk_c_get_channel_info_fail";
        String SDK_GET_CHANNEL_INFO_SUCC = "sdk_c_get_channel_info_succ";
        String SDK_BIND_START = "sdk_c_bind_start";
        String SDK_BIND_FAIL = "sdk_c_bind_fail";
        String SDK_BIND_SUCC = "sdk_c_bind_succ";
        String SDK_BIND_BY_SDKSERVER_START = "sdk_c_bind_by_sdkserver_start";
        String SDK_BIND_BY_SDKSERVER_FAIL = "sdk_c_bind_by_sdkserver_fail";
        String SDK_BIND_BY_SDKSERVER_SUCC = "sdk_c_bind_by_sdkserver_succ";
        String SDK_CHECK_SNSINFO_START = "sdk_c_check_snsinfo_start";
        String SDK_CHECK_SNSINFO_FAIL = "sdk_c_check_snsinfo_fail";
        String SDK_CHECK_SNSINFO_SUCC = "sdk_c_check_snsinfo_succ";
        String SDK_CHECK_SNSINFO_BY_SDKSERVER_START = "sdk_c_check_snsinfo_by_sdkserver_start";
        String SDK_CHECK_SNSINFO_BY_SDKSERVER_FAIL = "sdk_c_check_snsinfo_by_sdkserver_fail";
        String SDK_CHECK_SNSINFO_BY_SDKSERVER_SUCC = "sdk_c_check_snsinfo_by_sdkserver_succ";
        String SDK_LOGOUT = "sdk_c_logout";
    }

    /**
     * Mostly start/fail/succ triples. save_sp1, save_sp2 and cashier_fold_click are single events,
     * and the payment page pair uses start and finish instead.
     */
    interface PayEventKey {

        String SDK_GET_BILLING_POINT_START = "sdk_c_get_billing_point_start";
        String SDK_GET_BILLING_POINT_FAIL = "sdk_c_get_billing_point_fail";
        String SDK_GET_BILLING_POINT_SUCC = "sdk_c_get_billing_point_succ";
        /**
         * The by_channel group lists only start and fail here; its succ string is the value of
         * SDK_GOOGLE_PAY_QUERY_SKUDETAILS_SUCC at the end of this interface.
         */
        String SDK_GET_BILLING_POINT_BY_CHANNEL_START = "sdk_c_get_billing_point_by_channel_start";
        String SDK_GET_BILLING_POINT_BY_CHANNEL_FAIL = "sdk_c_get_billing_point_by_channel_fail";
        String SDK_SAVE_SP1 = "sdk_c_save_sp1";
        String SDK_SAVE_SP2 = "sdk_c_save_sp2";
        String SDK_PAY_START = "sdk_c_pay_start";
        String SDK_PAY_FAIL = "sdk_c_pay_fail";
        String SDK_PAY_SUCC = "sdk_c_pay_succ";
        /**
         * These two values lack the c_ segment after sdk_ that the surrounding pay events have.
         */
        String SDK_PAYMENT_PAGE_START = "sdk_payment_page_start";
        String SDK_PAYMENT_PAGE_FINISH = "sdk_payment_page_finish";
        String SDK_CHECK_PAY_TYPE_START = "sdk_c_check_pay_type_start";
        String SDK_CHECK_PAY_TYPE_FAIL = "sdk_c_check_pay_type_fail";
        String SDK_CHECK_PAY_TYPE_SUCC = "sdk_c_check_pay_type_succ";
        String SDK_CHARGE_START = "sdk_c_charge_start";
        String SDK_CHARGE_FAIL = "sdk_c_charge_fail";
        String SDK_CHARGE_SUCC = "sdk_c_charge_succ";
        /**
         * Charge has three layers of triples (plain, by_sdkserver and callback), so one charge can
         * log up to nine events.
         */
        String SDK_CHARGE_BY_SDKSERVER_START = "sdk_c_charge_by_sdkserver_start";
        String SDK_CHARGE_BY_SDKSERVER_FAIL = "sdk_c_charge_by_sdkserver_fail";
        String SDK_CHARGE_BY_SDKSERVER_SUCC = "sdk_c_charge_by_sdkserver_succ";
        String SDK_CHARGE_CALLBACK_START = "sdk_c_charge_callback_start";
        String SDK_CHARGE_CALLBACK_FAIL = "sdk_c_charge_callback_fail";
        String SDK_CHARGE_CALLBACK_SUCC = "sdk_c_charge_callback_succ";
        String SDK_CONSUME_BILL_START = "sdk_c_consume_bill_start";
        String SDK_CONSUME_BILL_FAIL = "sdk_c_consume_bill_fail";
        String SDK_CONSUME_BILL_SUCC = "sdk_c_consume_bill_succ";
        /**
         * Diamond consume appears under three prefixes (plain, check and request), each with its
         * own full triple.
         */
        String SDK_DIAMOND_CONSUME_START = "sdk_c_diamond_consume_start";
        String SDK_DIAMOND_CONSUME_FAIL = "sdk_c_diamond_consume_fail";
        String SDK_DIAMOND_CONSUME_SUCC = "sdk_c_diamond_consume_succ";
        String SDK_ORDER_START = "sdk_c_order_start";
        String SDK_ORDER_FAIL = "sdk_c_order_fail";
        String SDK_ORDER_SUCC = "sdk_c_order_succ";
        String SDK_REPORT_PURCHASED_LIST_START = "sdk_c_report_purchased_list_start";
        String SDK_REPORT_PURCHASED_LIST_FAIL = "sdk_c_report_purchased_list_fail";
        String SDK_REPORT_PURCHASED_LIST_SUCC = "sdk_c_report_purchased_list_succ";
        String SDK_NOTICE_PAY_STATUS_START = "sdk_c_notice_pay_status_start";
        String SDK_NOTICE_PAY_STATUS_FAIL = "sdk_c_notice_pay_status_fail";
        String SDK_NOTICE_PAY_STATUS_SUCC = "sdk_c_notice_pay_status_succ";
        String SDK_CHECK_PAY_STATUS_START = "sdk_c_check_pay_status_start";
        String SDK_CHECK_PAY_STATUS_FAIL = "sdk_c_check_pay_status_fail";
        String SDK_CHECK_PAY_STATUS_SUCC = "sdk_c_check_pay_status_succ";
        String SDK_CHECK_DIAMOND_CONSUME_START = "sdk_c_check_diamond_consume_start";
        String SDK_CHECK_DIAMOND_CONSUME_FAIL = "sdk_c_check_diamond_consume_fail";
        String SDK_CHECK_DIAMOND_CONSUME_SUCC = "sdk_c_check_diamond_consume_succ";
        String SDK_REQUEST_DIAMOND_CONSUME_START = "sdk_c_request_diamond_consume_start";
        String SDK_REQUEST_DIAMOND_CONSUME_FAIL = "sdk_c_request_diamond_consume_fail";
        String SDK_REQUEST_DIAMOND_CONSUME_SUCC = "sdk_c_request_diamond_consume_succ";
        String SDK_CHECK_PURCHASED_LIST_START = "sdk_c_check_purchased_list_start";
        String SDK_CHECK_PURCHASED_LIST_FAIL = "sdk_c_check_purchased_list_fail";
        String SDK_CHECK_PURCHASED_LIST_SUCC = "sdk_c_check_purchased_list_succ";
        String SDK_REQUEST_CHANNEL_PAY_START = "sdk_c_request_channel_pay_start";
        String SDK_REQUEST_CHANNEL_PAY_FAIL = "sdk_c_request_channel_pay_fail";
        String SDK_REQUEST_CHANNEL_PAY_SUCC = "sdk_c_request_channel_pay_succ";
        String SDK_CASHIER_FOLD_CLICK = "sdk_c_cashier_fold_click";
        String SDK_GOOGLE_PAY_CONNECT_START = "sdk_c_google_pay_connect_start";
        String SDK_GOOGLE_PAY_CONNECT_FAIL = "sdk_c_google_pay_connect_fail";
        String SDK_GOOGLE_PAY_CONNECT_SUCC = "sdk_c_google_pay_connect_succ";
        String SDK_GOOGLE_PAY_QUERY_ALL_SKUDETAILS_START = "sdk_c_google_pay_query_all_skudetails_start";
        String SDK_GOOGLE_PAY_QUERY_ALL_SKUDETAILS_FAIL = "sdk_c_google_pay_query_all_skudetails_fail";
        String SDK_GOOGLE_PAY_QUERY_ALL_SKUDETAILS_SUCC = "sdk_c_google_pay_query_all_skudetails_succ";
        /**
         * The value lacks the c_ segment after sdk_, unlike the neighbouring query events, and
         * uses begin_fail with no matching begin start or succ.
         */
        String SDK_GOOGLE_PAY_QUERY_SKUDETAILS_BEGIN_FAIL = "sdk_google_pay_query_skudetails_begin_fail";
        /**
         * The field name points at a sku details query, but the value is
         * sdk_c_get_billing_point_by_channel_succ, so this field and the by_channel group above
         * share one event string.
         */
        String SDK_GOOGLE_PAY_QUERY_SKUDETAILS_SUCC = "sdk_c_get_billing_point_by_channel_succ";
    }

    /**
     * Values with numeric suffixes for variants of init, consume and pay, with consume and pay
     * split into check_user and no_check_user sets; new_pay has no numbered variants.
     */
    interface InterfaceType {

        String INIT_PARAMS_1 = "init_params_1";
        String INIT_PARAMS_2 = "init_params_2";
        String INIT_PARAMS_3 = "init_params_3";
        String INIT_PARAMS_4 = "init_params_4";
        String CONSUME_NO_CHECK_USER_1 = "consume_no_check_user_1";
        String CONSUME_NO_CHECK_USER_2 = "consume_no_check_user_2";
        String CONSUME_NO_CHECK_USER_3 = "consume_no_check_user_3";
        String CONSUME_CHECK_USER_1 = "consume_check_user_1";
        String CONSUME_CHECK_USER_2 = "consume_check_user_2";
        String PAY_NO_CHECK_USER_1 = "pay_no_check_user_1";
        String PAY_NO_CHECK_USER_2 = "pay_no_check_user_2";
        String PAY_NO_CHECK_USER_3 = "pay_no_check_user_3";
        String PAY_CHECK_USER_1 = "pay_check_user_1";
        String PAY_CHECK_USER_2 = "pay_check_user_2";
        String NEW_PAY = "new_pay";

    }

    /**
     * Three steps, each with a full start/fail/succ triple: params request, authorize and certify,
     * all under the sdk_c_zfb_ prefix.
     */
    interface AliRealNameEventKey {

        //支付宝授权认证登录
        String SDK_C_ZFB_PARAMS_REQUEST_START = "sdk_c_zfb_params_request_start";
        String SDK_C_ZFB_PARAMS_REQUEST_FAIL = "sdk_c_zfb_params_request_fail";
        String SDK_C_ZFB_PARAMS_REQUEST_SUCC = "sdk_c_zfb_params_request_succ";

        String SDK_C_ZFB_AUTHORIZE_START = "sdk_c_zfb_authorize_start";
        String SDK_C_ZFB_AUTHORIZE_FAIL = "sdk_c_zfb_authorize_fail";
        String SDK_C_ZFB_AUTHORIZE_SUCC = "sdk_c_zfb_authorize_succ";

        String SDK_C_ZFB_CERTIFY_START = "sdk_c_zfb_certify_start";
        String SDK_C_ZFB_CERTIFY_FAIL = "sdk_c_zfb_certify_fail";
        String SDK_C_ZFB_CERTIFY_SUCC = "sdk_c_zfb_certify_succ";
    }
}
