/*
 * Routes JSON command strings to Java handler objects and exposes a few login queries. The static
 * block loads the native library "nicai" and fills a table mapping command names to RunCmd
 * handlers. onCallJavaFunction parses each incoming string with Gson into a map, looks up its
 * "cmd" value in that table and passes the whole map to the matching handler. The table is filled
 * only during class initialization, so any first call to a static method finds the library loaded
 * and every handler registered. The remaining methods pass straight through to AlriTraUtil or to
 * the SNSWrapper singleton.
 */
package com.alritra.nativeIO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.libs.game.SNS.SNSWrapper;
import com.alritra.libs.log.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeIn {
	/**
	 * Lookup is an exact, case-sensitive string match, so each key must be spelled exactly as
	 * callers send it in "cmd". A later put under an existing key would silently replace the
	 * earlier handler.
	 */
	static Map<String,RunCmd> mapNativeInProtocol = new HashMap<String, RunCmd>();//cocos cmd -> java cmd
	static{
		// Loading the library comes before any registration. If it throws, class initialization
		// fails and every later use of NativeIn fails too, so no command can be dispatched.
		System.loadLibrary("nicai");

		mapNativeInProtocol.put("initSdk", new RunInitSdk());
		mapNativeInProtocol.put("login", new RunLogin());
		mapNativeInProtocol.put("upgradeAccount", new RunUpgradeAccount());
		mapNativeInProtocol.put("logoutAccount", new RunLogoutAccount());
		mapNativeInProtocol.put("bindMobile", new RunBindMobile());
		mapNativeInProtocol.put("launchMiniPrograme", new RunLaunchMiniPrograme());
		mapNativeInProtocol.put("shareMiniPrograme", new RunShareMiniPrograme());
		mapNativeInProtocol.put("setUserInfo", new RunSetUserInfo());
		mapNativeInProtocol.put("getUserInfo", new RunGetUserInfo());
		mapNativeInProtocol.put("setPreHeadUrl", new RunSetUserPreHeadUrl());
		mapNativeInProtocol.put("setUserAvatar", new RunSetUserAvatar());
		mapNativeInProtocol.put("postLifePic", new RunPostLifePic());
		mapNativeInProtocol.put("addFriend", new RunAddFriend());
		mapNativeInProtocol.put("deleteFriend", new RunDeleteFriend());
		mapNativeInProtocol.put("sendFriendReqVerify", new RunSendFriendReqVerify());
				
		mapNativeInProtocol.put("getFriendList", new RunGetFriendList());
		mapNativeInProtocol.put("getReqFriendList", new RunGetReqFriendList());
		mapNativeInProtocol.put("getNearbyPlayer", new RunGetNearbyPlayerList());
		mapNativeInProtocol.put("postFriendContact", new RunPostFriendContact());
		mapNativeInProtocol.put("inviteFriendContact", new InviteFriendContact());
		mapNativeInProtocol.put("getRank", new RunGetRank());
		mapNativeInProtocol.put("inviteFriend", new RunInviteFriend());
		mapNativeInProtocol.put("reportLBS", new RunReportLBS());
		mapNativeInProtocol.put("showForum", new RunShowForum());
		mapNativeInProtocol.put("showCustomerService", new RunShowCustomerService());
		mapNativeInProtocol.put("openFloatWnd", new RunOpenFloatWnd());
		mapNativeInProtocol.put("hideFloatWnd", new RunHideFloatWnd());
		mapNativeInProtocol.put("registerHomeKeyReceiver", new RunRegisterHomeKeyReceiver());
		mapNativeInProtocol.put("unregisterHomeKeyReceiver", new RunUnregisterHomeKeyReceiver());
		mapNativeInProtocol.put("buy", new RunBuy());
		mapNativeInProtocol.put("getProductlist", new RunGetProductlist());

		//diamond dialog pay
		mapNativeInProtocol.put("requestDiamondList", new RunRequestDiamondList());
		mapNativeInProtocol.put("payDiamond", new RunPayDiamond());
		mapNativeInProtocol.put("consumeDiamond", new RunConsumeDiamond());
		mapNativeInProtocol.put("diamondBuyCoinDirectH5", new RunDiamondBuyCoinDirectH5());

		mapNativeInProtocol.put("buyCoinDirect", new RunBuyCoinDirect());
        mapNativeInProtocol.put("buyCoinDirectH5", new RunBuyCoinDirectH5());
        mapNativeInProtocol.put("buyDanjiProduct", new RunBuyDanjiProudct());

		mapNativeInProtocol.put("showPayDiamondDialog", new RunShowPayDiamondDialog());

		mapNativeInProtocol.put("thirdExtend", new RunThirdExtend());
		mapNativeInProtocol.put("checkDevice", new RunCheckDevice());
		mapNativeInProtocol.put("rebootApp", new RunRebootApp());
		mapNativeInProtocol.put("share", new RunShare());
		mapNativeInProtocol.put("clickStat", new RunClickStat());
		mapNativeInProtocol.put("timerStat", new RunTimerStat());

		// exit
		mapNativeInProtocol.put("ask_sdk_exit_ornot", new RunSDKExit());

		//client instant log
		mapNativeInProtocol.put("report_client_instant_log", new ClientInstantLog());

		//complain_the other user
		mapNativeInProtocol.put("complain_the_other_user", new ComplainTheOtherUser());

		//report user action
		mapNativeInProtocol.put("report_user_aciton", new ReportUserAction());

		//open third app
		mapNativeInProtocol.put("open_third_app", new RunOpenThirdApp());

		//third app installed or not
		mapNativeInProtocol.put("third_app_install_or_not", new RunThirdAppInstallOrNot());
		
		// Several handler instances here and below are registered under a key whose text differs
		// from the class name, such as getNearbyPlayer mapping to RunGetNearbyPlayerList. Search
		// by key, not by class name, when tracing a command.
		mapNativeInProtocol.put("hideSplashView", new RunHideSplashView());
		mapNativeInProtocol.put("getWaterUDID", new RunGetWaterUDID());


        mapNativeInProtocol.put("getMaxSimultaneousStreams", new RunGetMaxSimultaneousStreams());
        mapNativeInProtocol.put("setMaxSimultaneousStreams", new RunSetMaxSimultaneousStreams());
        mapNativeInProtocol.put("loginByType", new LoginByTypeCmd());
        mapNativeInProtocol.put("gatrack", new gaTrackCmd());
        mapNativeInProtocol.put("getGameLoginType", new GetGameLoginTypeCmd());
        mapNativeInProtocol.put("showLocalAccount", new ShowLocalAccountCmd());

        //update server url
        mapNativeInProtocol.put("updateUrl", new RunUpdateServerUrl());
		mapNativeInProtocol.put("getThirdSnsInfo", new RunGetThirdSnsInfo());
		mapNativeInProtocol.put("loginBySnsInfo", new RunLoginBySnsInfo());
		mapNativeInProtocol.put("checkHaveGuest", new RunCheckHaveGuest());

		//call telephone
		mapNativeInProtocol.put("callTelephone", new RunCallTelephone());
		
		//save writable path
		mapNativeInProtocol.put("saveWritablePath", new RunSaveWritablePath());
		
		//vivo mini game
		mapNativeInProtocol.put("vivoMiniGame", new RunVivoMiniGame());

        //广告相关的
		mapNativeInProtocol.put("adsManagerInitCmd", new adsManagerInitCmd());
		mapNativeInProtocol.put("adsManagerShowCmd", new adsManagerShowCmd());

		//注册surveyManager的setuserinfo
		mapNativeInProtocol.put("surveyManagerSetUserInfoCmd", new surveyManagerSetUserInfoCmd());
        mapNativeInProtocol.put("buglyManagerSetUserIdCmd", new buglyManagerSetUserIdCmd());
        mapNativeInProtocol.put("surveyManagerJudgeUserCmd", new surveyManagerJudgeUserCmd());
        mapNativeInProtocol.put("surveyManagerResetUserCmd", new surveyManagerResetUserCmd());

		//获取用户的判断结果
        mapNativeInProtocol.put("surveyManagerGetUserInfoCmd", new surveyManagerGetUserInfoCmd());

		//获取定位权限
		mapNativeInProtocol.put("getLocation_ret", new getLocations());
		mapNativeInProtocol.put("checkLocationPermission", new checkLocationPermission());
		// getLocation_jump and jumpToAppDetail are two separate keys bound to two different
		// handler classes.
		mapNativeInProtocol.put("getLocation_jump", new jumpSettingDetail());
		mapNativeInProtocol.put("jumpToAppDetail", new jumpToAppDetail());

		//查看用户是否开启了通知栏
		mapNativeInProtocol.put("areNotificationsEnabled", new areNotificationsEnabled());
		mapNativeInProtocol.put("gotoNotifySetting", new gotoNotifySetting());

		//本地游戏使用
        //存储屏幕的尺寸
        mapNativeInProtocol.put("record_screen_size", new recordScreenSizeCmd());
        mapNativeInProtocol.put("gotoLocalGame", new GotoLocalGameCmd());
        mapNativeInProtocol.put("downloadLocalGame",new downloadLocalGameCmd());

        mapNativeInProtocol.put("callAIHelp", new CallAIHelpCmd());

        mapNativeInProtocol.put("checkStoragePermission", new checkStoragePermission());
        mapNativeInProtocol.put("requestStoragePermission", new requestStoragePermission());
        mapNativeInProtocol.put("updatePrivacyState", new updatePrivacyState());
        mapNativeInProtocol.put("setClipboardContent", new setClipboardContent());
	}
	final static String TAG = NativeIn.class.getSimpleName();
	/**
	 * One shared Gson instance is reused for every parse. Gson instances are thread-safe, so
	 * concurrent dispatches may share it.
	 */
	static Gson gson = new Gson();

	/**
	 * Parses a JSON object into a map and swallows any parse exception, so malformed input such as
	 * "[1,2]" leaves the empty map from the line above. Gson itself can still return null for some
	 * input, which is why the caller checks for both null and empty. Because the value type is
	 * Object, JSON numbers arrive as Double: {"cmd":"buy","count":3} yields count as 3.0.
	 */
	public static Map<String,Object> KeyMap(String jsonstring) {
    	Map<String, Object> m = new HashMap<String, Object>();
		try {
    		// The anonymous TypeToken subclass keeps the Map<String,Object> generic type, which a
    		// plain class literal would lose.
    		m = gson.fromJson(jsonstring, new TypeToken<Map<String,Object>>(){}.getType());
    	} catch(Exception e) {
    		
    	}
    	return m;
    }
	
	/**
	 * Dispatches one command on the calling thread. For example, {"cmd":"login","type":"guest"}
	 * parses to a two-entry map, "login" selects RunLogin, and RunLogin.run gets the full map, cmd
	 * entry included. Each rejection path only logs and returns, so callers get no failure signal.
	 */
	public static void onCallJavaFunction(String dataStr){
		Log.i(TAG, "callJavaFunction-dataStr:" + dataStr);
		Map map = KeyMap(dataStr);
		if(map == null || map.isEmpty()){
			Log.e(TAG, "callJavaFunction-dataStr:NULL");
			return;
		}
		
		// A JSON object without a cmd field parses to a non-empty map, so this separate check is
		// needed before lookup.
		if(!map.containsKey("cmd")){
			Log.e(TAG, "callJavaFunction-dataStr:have not cmd key");
			return;
		}
		
		// The lookup uses the raw value. A cmd that is a number, such as 1.0, or null never equals
		// a registered String key, so it falls through to the alert branch below rather than
		// failing here.
		RunCmd cmd =  mapNativeInProtocol.get(map.get("cmd"));
		
		if(cmd == null){
		    Log.Alert(TAG, "mapNativeInProtocol:have not the cmd key:" + map.get("cmd"));
			return;
		}
		
		// Exceptions thrown by the handler are not caught here and propagate to whoever called
		// onCallJavaFunction.
		cmd.run(map);
	}
    /**
     * Passes the string unchanged to AlriTraUtil.desEncodeString and returns its result. It does
     * not touch the command table.
     */
    public static String nicaiEnCode(String str) {
		return AlriTraUtil.desEncodeString(str);
	}

	/**
	 * This getter and those below fetch the SNSWrapper singleton on every call and return its
	 * answer directly, with no caching or null handling here.
	 */
	public static List<String> getLoginTypes(){
		return SNSWrapper.getInstance().GetLoginTypes();
	}

	public static String getLastLoginType(){
		return SNSWrapper.getInstance().GetLastLoginType();
	}

	/**
	 * The login_type argument is forwarded as given. It is neither validated against getLoginTypes
	 * nor changed before use.
	 */
	public static String getTyUidSource(String login_type){
		return SNSWrapper.getInstance().GetTyUidSource(login_type);
	}

	public static String getLoginData(){
		return SNSWrapper.getInstance().GetLoginData();
	}

    public static boolean hasLocalAccount(){
	    return SNSWrapper.getInstance().HasLocalAccount();
    }

    /**
     * Same pass-through pattern. Any mapping from a loginType to its name lives entirely in
     * SNSWrapper.
     */
    public static String getTypeName(String loginType) {
	    return SNSWrapper.getInstance().GetTypeName(loginType);
    }
}
