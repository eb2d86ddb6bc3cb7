/*
 * Groups integer resource ids into nested classes named after Android resource types, laid out
 * like a generated R class. It has no methods and no state beyond constants; the nested classes
 * only act as namespaces. Because every member is a static final int, javac copies the values into
 * any code that reads them, so callers must be recompiled if a value changes.
 */
package com.alritra.main;

/**
 * Resource ids used by this package.
 */
public final class IR {

	/**
	 * Holds no constants; it only keeps the same nested class names as a generated R class.
	 */
	public static final class anim {
	}

	/**
	 * Also empty, like anim and style.
	 */
	public static final class attr {
	}

	/**
	 * Names here must match the drawables and layout actually packaged; getDrawableId and getViewId
	 * in EnterActivity look resources up by name, not through these constants.
	 */
	public static final class drawable {
		/**
		 * Within drawable, as in every class here, constants appear in ascending order of value
		 * and no two share a value.
		 */
		public static final int icon = 2131099846;
		public static final int splash_alritra = 2131100059;
		public static final int splash_alritra1 = 2131100060;
	}

	/**
	 * EnterActivity inflates its layout through the R class it imports, not through this constant.
	 */
	public static final class layout {
		/**
		 * Only this one layout id is listed, and it is the layout name EnterActivity passes to
		 * setContentView.
		 */
		public static final int activity_enteractivity = 2131361822;
	}

	/**
	 * Each entry is a string resource id, not the text itself; reading the text takes
	 * Resources.getString with the id, so names such as the key or secret entries hold only a
	 * number here.
	 */
	public static final class string {
		/**
		 * The list runs in ascending value order rather than alphabetically, which is why the
		 * entries with the package prefix appear after title_activity_qqstart.
		 */
		public static final int JRTT_clientId = 2131427333;
		public static final int JRTT_clientSecret = 2131427334;
		public static final int TXWBAPPKEY = 2131427338;
		public static final int TXWBAPPSecret = 2131427339;
		public static final int TXWBAPPURL = 2131427340;
		public static final int TYMLD_secretKey = 2131427341;
		public static final int TY_secretKey = 2131427342;
		public static final int WBAPPKEY = 2131427344;
		public static final int WBAPPSecret = 2131427345;
		public static final int WBAPPURL = 2131427346;
		public static final int WXAPPID = 2131427347;
		public static final int WXAPPKEY = 2131427348;
		public static final int YiSdkPay_appID = 2131427349;
		public static final int YiSdkPay_channel = 2131427350;
		public static final int YiSdkPay_merID = 2131427351;
		public static final int adTrace_aid = 2131427379;
		public static final int adTrace_namespace = 2131427380;
		public static final int aipay_appID = 2131427427;
		public static final int aipay_appKey = 2131427428;
		/**
		 * app_name carries the same value as in com.alritra.http.R and com.alritra.inappmessaging.R;
		 * these constants must stay in step with the generated resource table.
		 */
		public static final int app_name = 2131427446;
		public static final int chinaMobile_appID = 2131427454;
		public static final int chinaMobile_appKey = 2131427455;
		public static final int chinaMobile_secretKey = 2131427456;
		public static final int chinaMobile_tuyou_appID = 2131427457;
		public static final int chinaMobile_tuyou_appKey = 2131427458;
		public static final int chinaMobile_tuyou_secretKey = 2131427459;
		public static final int chinaUnicom_appID = 2131427460;
		public static final int chinaUnicom_company = 2131427461;
		public static final int chinaUnicom_cpid = 2131427462;
		public static final int chinaUnicom_gameName = 2131427463;
		public static final int chinaUnicom_prmCode = 2131427464;
		public static final int chinaUnicom_telephone = 2131427465;
		/**
		 * Entries from clear_state through crashtitle look like UI text rather than configuration,
		 * yet they share this one class with the id-style entries.
		 */
		public static final int clear_state = 2131427466;
		public static final int close = 2131427467;
		public static final int common_protocol_content_1 = 2131427468;
		public static final int common_protocol_content_2 = 2131427469;
		public static final int crashed = 2131427470;
		public static final int crashtitle = 2131427471;
		public static final int create_user = 2131427472;
		public static final int datacache = 2131427474;
		public static final int duoku_ProductKey = 2131427476;
		public static final int duoku_gameID = 2131427477;
		public static final int duoku_secret = 2131427478;
		public static final int feixin_appId = 2131427484;
		public static final int feixin_appKey = 2131427485;
		public static final int forceExit = 2131427487;
		public static final int get_log_failed = 2131427549;
		public static final int getting_log = 2131427550;
		public static final int hello_world = 2131427551;
		public static final int hideLocalAccount = 2131427552;
		public static final int huaWei_appId = 2131427553;
		public static final int huaWei_appKey = 2131427554;
		public static final int huaWei_payId = 2131427555;
		public static final int jd_appKey = 2131427557;
		public static final int laohu_URL = 2131427558;
		public static final int laohu_secretKey = 2131427559;
		public static final int lenovo_appID = 2131427560;
		public static final int lenovo_appKey = 2131427561;
		public static final int lenovodanji_appID = 2131427562;
		public static final int localversion = 2131427563;
		public static final int menu_settings = 2131427565;
		public static final int momo_appKey = 2131427569;
		public static final int momo_appSecriet = 2131427570;
		public static final int mz_appId = 2131427571;
		public static final int mz_appKey = 2131427572;
		public static final int nearme_appId = 2131427573;
		public static final int nearme_appKey = 2131427574;
		public static final int nearme_appSecret = 2131427575;
		public static final int net_error_tip = 2131427576;
		public static final int newYinHe_appID = 2131427578;
		public static final int newYinHe_clientID = 2131427579;
		public static final int noservice = 2131427582;
		public static final int pps_appId = 2131427590;
		public static final int pps_appKey = 2131427591;
		public static final int proj_project_id = 2131427592;
		/**
		 * protocol_url is only an id here; EnterActivity does not read it and hard-codes the pages
		 * it opens in jump2H5.
		 */
		public static final int protocol_url = 2131427593;
		public static final int report = 2131427594;
		public static final int screen_orientation = 2131427595;
		public static final int single_login = 2131427674;
		public static final int slogen1 = 2131427675;
		public static final int slogen2 = 2131427676;
		public static final int slogen3 = 2131427677;
		public static final int slogen4 = 2131427678;
		public static final int smbusinesscode = 2131427679;
		public static final int smfillincode = 2131427680;
		public static final int smgamecode = 2131427681;
		public static final int smphonenumber = 2131427682;
		public static final int smtop2 = 2131427683;
		public static final int starting_email = 2131427685;
		public static final int startup = 2131427686;
		public static final int third_with_single = 2131427688;
		public static final int title_activity_qqstart = 2131427689;
		/**
		 * The entries with the package prefix form one consecutive run of ids, interrupted only
		 * where a value is skipped.
		 */
		public static final int alritra_all_sdk = 2131427690;
		public static final int alritra_appId = 2131427691;
		public static final int alritra_appKey = 2131427692;
		public static final int alritra_build_number = 2131427693;
		public static final int alritra_channelName = 2131427694;
		public static final int alritra_clientId = 2131427695;
		public static final int alritra_cloudId = 2131427696;
		public static final int alritra_gameId = 2131427697;
		public static final int alritra_gameName = 2131427698;
		public static final int alritra_login_lotteries = 2131427707;
		public static final int alritra_login_sdk = 2131427708;
		public static final int alritra_login_tips = 2131427709;
		public static final int alritra_main_channel = 2131427710;
		public static final int alritra_packageName = 2131427711;
		public static final int alritra_passwd_login = 2131427712;
		public static final int alritra_pay_properties = 2131427713;
		public static final int alritra_pay_sdk = 2131427714;
		public static final int alritra_product = 2131427715;
		public static final int alritra_subGameName = 2131427717;
		public static final int alritra_sub_channel = 2131427718;
		public static final int alritra_thirdLogin = 2131427719;
		public static final int alritra_third_exit = 2131427720;
		public static final int alritra_third_properties = 2131427721;
		public static final int alritra_versionName = 2131427722;
		public static final int alritra_version_number = 2131427723;
		/**
		 * From ty_server_url onward the order continues by value to zhangyue_privateKey, the
		 * largest id in this class.
		 */
		public static final int ty_server_url = 2131427772;
		public static final int uc_appId = 2131427773;
		public static final int uc_cpId = 2131427774;
		public static final int uninstall_url = 2131427775;
		public static final int version = 2131427778;
		public static final int vivo_appId = 2131427779;
		public static final int wannew_appID = 2131427780;
		public static final int wannew_secretKey = 2131427781;
		public static final int weakChinaMobile_appID = 2131427782;
		public static final int weakChinaMobile_appKey = 2131427783;
		public static final int woStore_appID = 2131427784;
		public static final int woStore_channelId = 2131427785;
		public static final int woStore_company = 2131427786;
		public static final int woStore_cpCode = 2131427787;
		public static final int woStore_cpId = 2131427788;
		public static final int woStore_gameName = 2131427789;
		public static final int woStore_telephone = 2131427790;
		public static final int xiaomi_appID = 2131427791;
		public static final int xiaomi_appKey = 2131427792;
		public static final int xiaomidanji_appID = 2131427793;
		public static final int xiaomidanji_appKey = 2131427794;
		public static final int youku_appId = 2131427795;
		public static final int youku_appKey = 2131427796;
		public static final int youku_payKey = 2131427797;
		public static final int yy_appId = 2131427798;
		public static final int yy_appKey = 2131427799;
		public static final int yyh_appID = 2131427800;
		public static final int yyh_chnid = 2131427801;
		public static final int zhangyue_appId = 2131427802;
		public static final int zhangyue_merId = 2131427803;
		public static final int zhangyue_privateKey = 2131427804;
	}

	/**
	 * Empty, like anim and attr.
	 */
	public static final class style {
	}
}
