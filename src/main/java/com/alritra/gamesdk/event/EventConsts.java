/*
 * Declares string constants used as event keys, each value spelled exactly like its field name, so
 * a key reads the same in code and as text. The class holds no state or behaviour and only groups
 * the names by prefix into lifecycle, view, third-party, network, payment, sharing and launcher
 * keys.
 */
package com.alritra.gamesdk.event;

public class EventConsts {
    /**
     * Does nothing; every member is static, so no instance is needed to read a key.
     */
    public EventConsts() {
    }

   /**
    * Keys named after the application and Activity lifecycle callbacks, from create through back
    * press; matching is by exact string, so each one is distinct from all others.
    */
   public static final String APPLICATION_CREATE = "APPLICATION_CREATE";
   public static final String ACTIVITY_CREATE ="ACTIVITY_CREATE";
   public static final String ACTIVITY_PAUSE = "ACTIVITY_PAUSE";
   public static final String ACTIVITY_RESUME ="ACTIVITY_RESUME";
   public static final String ACTIVITY_DESTROY ="ACTIVITY_DESTROY";
   public static final String ACTIVITY_START = "ACTIVITY_START";
   public static final String ACTIVITY_RESTART = "ACTIVITY_RESTART";
   public static final String ACTIVITY_STOP ="ACTIVITY_STOP";
   public static final String ACTIVITY_SAVEINSTANCE ="ACTIVITY_SAVEINSTANCE";
   public static final String ACTIVITY_RESTOREINSTANCE ="ACTIVITY_RESTOREINSTANCE";
   public static final String ACTIVITY_RESULT ="ACTIVITY_RESULT";
   public static final String ACTIVITY_NEW_INTENT ="ACTIVITY_NEW_INTENT";
   public static final String ACTIVITY_BACK_PRESSED="ACTIVITY_BACK_PRESSED";

   /**
    * The _BACK key is a separate string from VIEW_SHOW_SERVICE, so anything matching one will not
    * match the other.
    */
   public static final String VIEW_SHOW_SERVICE = "VIEW_SHOW_SERVICE";
   public static final String VIEW_SHOW_SERVICE_BACK = "VIEW_SHOW_SERVICE_BACK";

   public static final String THIRD_LOGIN ="THIRD_LOGIN";
   public static final String THIRD_LOGOUT ="THIRD_LOGOUT";
   public static final String THIRD_SWITCH_ACCOUNT = "THIRD_SWITCH_ACCOUNT";
   public static final String THIRD_EXTEND_INTERFACE = "THIRD_EXTEND_INTERFACE";
   public static final String THIRD_SMS_PAY = "THIRD_SMS_PAY";
   public static final String  VIEW_FLOAT_WIN_SHOW ="VIEW_FLOAT_WIN_SHOW";
   public static final String  VIEW_FLOAT_WIN_HIDE = "VIEW_FLOAT_WIN_HIDE";

   /**
    * THIRD_SDK_ORDER and THIRD_SDK_ORDER_NEW differ in text, as do THIRD_SDK_EXIT and
    * THIRD_SDK_EXIT_FINALLY, so each pair names two separate keys, not variants of one.
    */
   public static final String THIRD_SDK_ORDER ="THIRD_SDK_ORDER";
   public static final String THIRD_SDK_ORDER_NEW ="THIRD_SDK_ORDER_NEW";
   public static final String THIRD_SDK_EXIT ="THIRD_SDK_EXIT";
   public static final String THIRD_SDK_EXIT_FINALLY = "THIRD_SDK_EXIT_FINALLY";


   /**
    * Keys for login, register and bind results and for network user-info requests; each
    * NET_..._BACK key is a different string from the request key it is named after.
    */
   public static final String LOGIN_SUCCESS_DATA = "LOGIN_SUCCESS_DATA";
   public static final String REGISTER_SUCCESS_DATA = "REGISTER_SUCCESS_DATA";
   public static final String BIND_SUCCESS_DATA = "BIND_SUCCESS_DATA";
   public static final String NET_SEND_PARAM = "NET_SEND_PARAM";
   public static final String NET_GET_USERINFO = "NET_GET_USERINFO";
   public static final String NET_GET_USERINFO_BACK = "NET_GET_USERINFO_BACK";
   public static final String NET_SET_USERINFO = "NET_SET_USERINFO";
   public static final String NET_SET_USERINFO_BACK = "NET_SET_USERINFO_BACK";
   public static final String NET_SET_USERINFO_WEIXIN = "NET_SET_USERINFO_WEIXIN";
   public static final String NET_ONEKEY_BIND_FAILED = "NET_ONEKEY_BIND_FAILED";

   public static final String NET_POST_PIC_BACK = "NET_POST_PIC_BACK";
   public static final String NET_POST_PREHEAD = "NET_POST_PREHEAD";
   public static final String NET_POST_NATIVE_HEAD = "NET_POST_NATIVE_HEAD";
   public static final String NET_POST_LIFE_PIC = "NET_POST_LIFE_PIC";



   public static final String PERMISSIONS_PAUSE = "PERMISSIONS_PAUSE";
   /**
    * The value keeps the spelling RECEIVERD, so code matching this event by literal text must use
    * that exact spelling, or the constant itself.
    */
   public static final String SMS_RECEIVERD_EVENT = "SMS_RECEIVERD_EVENT";

   public static final String PAY_BEGIN = "PAY_BEGIN";

   public static final String DIALOG_SMS_PAY = "DIALOG_SMS_PAY";

   public static final String TY_SAVE_CARDPAY_INFO = "TY_SAVE_CARDPAY_INFO";

   /**
    * Sharing keys, one per platform and content type, each value equal to its own name.
    */
   public static final String FB_SHARE_ENTITY = "FB_SHARE_ENTITY";
   public static final String VK_SHARE_ENTITY = "VK_SHARE_ENTITY";

   public static final String TU_PROT_GET_Z = "TU_PROT_GET_Z";

   public static final String WEIXIN_SHARE_URL = "WEIXIN_SHARE_URL";
   public static final String WEIXIN_SHARE_PICTURE = "WEIXIN_SHARE_PICTURE";
   public static final String WEIXIN_SHARE_VIDEO = "WEIXIN_SHARE_VIDEO";
   public static final String KS_SHARE_VIDEO = "KS_SHARE_VIDEO";
   public static final String KS_SHARE_TXT = "KS_SHARE_TXT";
   public static final String WEIXIN_SHARE_MINI="WEIXIN_SHARE_MINI";
   public static final String WEIXIN_LAUNCH_MINI="WEIXIN_LAUNCH_MINI";

   /**
    * Launcher keys are distinct from the ACTIVITY_ keys above, so LAUNCHER_ACTIVITY_CREATE does
    * not match ACTIVITY_CREATE.
    */
   public static final String LAUNCHER_RESUME = "LAUNCHER_RESUME";

   public static final String LAUNCHER_ACTIVITY_CREATE = "LAUNCHER_ACTIVITY_CREATE";
   public static final String LAUNCHER_ACTIVITY_NEW_INTENT = "LAUNCHER_ACTIVITY_NEW_INTENT";
   /**
    * Push-start and location keys close the set; a new key is added as another constant whose
    * value repeats its name.
    */
   public static final String PUSH_START="PUSH_START";
   public static final String EVENT_GET_LOCATION = "EVENT_GET_LOCATION";


}
