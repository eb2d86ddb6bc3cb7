/*
 * Holds fixed identifier strings, with a separate block for payment types, and parses one client
 * ID string into its parts. The constructor stores the ID and parses it at once, and the getters
 * then return the parsed fields, which stay null where the format check fails. The setters only
 * replace single fields and never re-run the parse.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.util.SDKLog;

public class AlriTraClientID {
    public static final String weixinCode = "wxcode";
    //ysdk 合并登录的时候clientID
    public static final String ysdk = "ysdk";
    public static final String honor = "honor";
    public static final String nearme = "nearme";
    public static final String vivo = "vivo";
    public static final String vivohutui = "vivohutui";
    public static final String vivoad = "vivoad";
    public static final String sanxing = "sanxing";
    public static final String vivounion4240 = "vivounion4240";
    public static final String oppoad = "oppoad";
    public static final String tencentad = "tencentad";

    public static final String mi = "mi";
    public static final String Meizu = "meizu";
    public static final String jingdong = "jingdong";
    public static final String douyu = "douyu";
    public static final String HuYa = "huya";
    public static final String YueWen = "yuewen";
    public static final String bilibili = "bilibili";

    public static final String uc = "uc";
    public static final String bdgame = "bdgame";

    public static final String YinLian = "yinlian";
    public static final String vk = "hwvk";
    public static final String douyin = "douyin";
    public static final String oaid = "oaid";
    public static final String yidunCaptcha = "yidunCaptcha";

    //gdt 分包 clientid
    public static final String GDTFenBao = "GDTFenBao";
    //tt 分包 clientid
    public static final String TTFenBao = "TTFenBao";

    public static final String YinXiangHy = "yinxianghuyu";
    public static final String qihoo = "360";
    public static final String m4399 = "4399";
    public static final String m4399wy = "4399wy";
    public static final String ly233 = "233";
    public static final String midanji = "midanji";
    public static final String MeizuDanji = "meizudj";
    public static final String ucdj = "ucdanji";
    public static final String qihoodj = "360dj";
    public static final String tyGuest = "tyGuest";
    public static final String hwGuest = "hwGuest";
    public static final String tyGuestPro = "tyGuestPro";
    public static final String tyProt = "tyProtect";
    public static final String tyOneKey = "tyOneKey";
    public static final String hwTiktok = "hwTiktok";
    public static final String TikTokLive = "tiktoklive";
    public static final String KuaiShou = "kuaishou";
    public static final String JinRiTouTiao = "jinritoutiao";
    public static final String yidunlogin = "yidunlogin";
    public static final String yidunjiagu = "yidunjiagu";
    public static final String yidunzhiwen = "yidunzhiwen";
    public static final String tyAccount = "tyAccount";

    /**
     * 代理登录
     */
    public static final String hwHuaWei = "hwHuawei";
    public static final String hwFacebook = "hwFacebook";
    public static final String hwGoogle = "hwGoogle";
    public static final String hwProxy = "hwProxy";
    public static final String hwProxyFacebook = "hwProxyFacebook";
    public static final String hwProxyGoogle = "hwProxyGoogle";
    public static final String hwGooglePlay = "hwGooglePlay";
    /**
     * 微信登陆
     */
    public static final String Weixin = "weixin";
    public static final String huawei5 = "huawei5";
    public static final String huawei5_v2 = "huawei5.cn.app.v2";

    //================================================================支付类型
    /**
     * 微信支付
     */
    public static final String WeixinPay = "weixinPay";
    public static final String weixinPap = "weixinPap";
    /**
     * 微信h5支付
     */
    public static final String weixinWap = "weixinWap";
    /**
     * 支付宝APP支付
     */
    public static final String alipay = "alipay";
    public static final String alipayFree = "alipayFree";
    /**
     * 支付宝web支付
     */
    public static final String alipayweb = "alipayweb";
    /**
     * 华为支付
     */
    public static final String huaweipay = "huaweiPay";
    /**
     * 微信分享
     */
    public static final String weixinShare = "weixinShare";
    /**
     * 华为车机
     */
    public static final String huaweicar = "huaweiCar";
    /**
     * 抖音支付
     */
    public static final String douyinPay = "douyinPay";

    /**
     * Parsed parts of clientId; all start null and keep that value for any part the parse does not
     * reach.
     */
    String clientId = null;
    String[] loginType = null;
    String[] payType = null;
    String special = null;
    String mainChannel = null;
    String subChannel = null;
    String sys = null;
    String version = null;

    /**
     * clientId must not be null: parse calls split on it right away, which throws
     * NullPointerException for null.
     */
    public AlriTraClientID(String clientId) {
        this.clientId = clientId;
        parse();
    }

    /**
     * Expects the form sys_version_login.pay.special.main.sub, where login and pay are comma
     * lists. Example: "a_1_x,y.p.s.m.n" splits on "_" into [a, 1, x,y.p.s.m.n], and the last part
     * splits on dots into five, giving sys a, version 1, loginType [x, y], payType [p], special s,
     * mainChannel m, subChannel n.
     */
    void parse() {
        String[] strings = clientId.split("_");
        // Any count other than three, such as an underscore inside the version, logs and leaves
        // every field null. String.split drops trailing empty strings, so "a_1_" yields two parts
        // and fails here too.
        if (strings.length != 3) {
            SDKLog.e("ClientID Format Err!!!");
            return;
        }

        // sys and version are set before the dot-part check, so a string that fails below still
        // keeps these two.
        sys = strings[0];
        version = strings[1];
        // The dot is escaped because split takes a regular expression, where a bare dot matches
        // any character.
        strings = strings[2].split("\\.");
        // More than five parts only logs: the first five are used and the rest are ignored.
        if (strings.length != 5) {
            SDKLog.e("ClientID Format Err!!!");
            // too few parts to fill every field
            if (strings.length < 5) {
                return;
            }
        }

        // split(",") returns at least one element, so a part with no comma yields a one-element
        // array and an empty part yields [""].
        loginType = strings[0].split(",");
        payType = strings[1].split(",");
        special = strings[2];
        mainChannel = strings[3];
        subChannel = strings[4];
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * Only replaces the stored string; the parsed fields keep the values from the constructor's
     * parse until each is set on its own.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String[] getLoginType() {
        return loginType;
    }

    public void setLoginType(String[] loginType) {
        this.loginType = loginType;
    }

    public String[] getPayType() {
        return payType;
    }

    public void setPayType(String[] payType) {
        this.payType = payType;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public String getMainChannel() {
        return mainChannel;
    }

    public void setMainChannel(String mainChannel) {
        this.mainChannel = mainChannel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
