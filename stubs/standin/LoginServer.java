/*
 * STAND-IN: the login and account endpoints of the game's server, registered on StandInServer by
 * install() (which also empties it). Paths and query names are those of
 * com.alritra.gamesdk.login.network.UserService (joined to the SDK's server URL, the stand-in's
 * root) and of the two ApiHelper calls (open/v6/user/LoginBySnsId, open/v3/user/processSnsId).
 * Replies are computed from the requests and from what it keeps: the accounts it creates (guests
 * per device, phone accounts made with an SMS code it issued, channel accounts per snsId,
 * passwords), the SMS codes and tokens it issued, and its login-way config: a device asking for the
 * first time is told to log in the "new device" way (tyGuest unless a test sets another); later it
 * is told no forced way, so the client's own last way (the stored token) is used.
 * unbindMobile moves an account (userId and its password) to a new mobile sent with the SMS code
 * issued to it, and lists the accounts now on that mobile.
 * The account calls of com.alritra.gamesdk.api.AlriTra (open/v6/user/getUserInfo, setUserInfo,
 * setHead, uploadHead, uploadLifePic, reportLBS) are answered for the userId whose authorCode (the
 * one its last login issued) is sent along: the user info it keeps, the head URL (a preset one, or
 * a name under this server for an uploaded picture, which is kept but not served), the life
 * pictures and the last reported position.
 * It also answers the Xiaomi survey sync (open/v6/user/update/sync/channel/xiaomi: the channel
 * account of xiaomi_uid, made when new, as LoginBySnsId makes it), the launch report
 * (v4/report/android/launch_app: accepted with clientId and deviceId), the IPv6 echo
 * (api/iploc-query/echo: the caller's address and IP version as this server sees them) and the
 * user reports of the report host (act=api.reportUser at the root, signed as
 * LoginNetMsgCenter.reportUser signs them), keeping who reported whom.
 * A test's own calls: smsCode(mobile) reads the code sent to a phone; reporters(userId) lists who
 * reported a user; setAccountLogin(account) sets the config's "account" flag; refuseLogins(code, info)
 * makes the login calls answer that code and text; setNewDeviceWay(way); location(userId) reads
 * the last position reported.
 */
package standin;

import com.alritra.gamesdk.util.AlriTraUtil;
import com.alritra.gamesdk.util.MD5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class LoginServer {

    private static class Account {
        int id;
        String name;
        String mobile = "";
        String pwd;
        String deviceId;
        String snsId = "";
        boolean guest;
        String authorCode = "";
        /** setUserInfo 设的资料（name、truename、address、idCardNo、phonenumber、sex） */
        final Map<String, String> info = new LinkedHashMap<>();
        String purl = "";
        final List<byte[]> heads = new ArrayList<>();
        final List<byte[]> lifePics = new ArrayList<>();
        String location;
    }

    private static final String[] INFO_KEYS = {"name", "truename", "address", "idCardNo", "phonenumber", "sex"};

    /** 服务器认识的登录方式及其显示名 */
    private static final Map<String, String> LABELS = new LinkedHashMap<>();

    static {
        LABELS.put("tyGuest", "游客登录");
        LABELS.put("mi", "小米账号登录");
    }

    private static final Object LOCK = new Object();
    private static final Random RANDOM = new Random();
    private static final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Integer> tokens = new LinkedHashMap<>();
    private static final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** 问过登录方式的设备 */
    private static final Set<String> devices = new HashSet<>();
    /** 被举报的用户 -> 举报他的用户 */
    private static final Map<String, List<String>> reports = new LinkedHashMap<>();
    /** bindByTyID 发了验证码的手机号 -> 要绑定的账号 */
    private static final Map<String, Integer> pendingBinds = new LinkedHashMap<>();
    private static String newDeviceWay;
    private static boolean accountLogin;
    private static int refuseCode;
    private static String refuseInfo;
    private static int seq;

    public static void install(StandInServer server) {
        synchronized (LOCK) {
            accounts.clear();
            tokens.clear();
            smsCodes.clear();
            devices.clear();
            pendingBinds.clear();
            reports.clear();
            newDeviceWay = "tyGuest";
            accountLogin = true;
            refuseInfo = null;
            seq = 10000;
        }
        server.route("/open/v4/user/getLoginType", LoginServer::getLoginType)
                .route("/open/v4/user/createGuest", LoginServer::createGuest)
                .route("/open/v4/user/loginByToken", LoginServer::loginByToken)
                .route("/open/v4/user/checkBindStateByMobile", LoginServer::checkBindStateByMobile)
                .route("/open/v4/user/sendSmsVerifyCode", LoginServer::sendSmsCode)
                .route("/open/v6/user/sendSmsCode", LoginServer::sendSmsCode)
                .route("/open/v4/user/checkSmsVerifyCode", LoginServer::checkSmsVerifyCode)
                .route("/open/v4/user/bindByTyID", LoginServer::bindByTyID)
                .route("/open/v6/user/unbindMobile", LoginServer::unbindMobile)
                .route("/open/v4/user/checkPassword", LoginServer::checkPassword)
                .route("/open/v4/user/changePassword", LoginServer::changePassword)
                .route("/open/v6/user/accountExistCheck", LoginServer::accountExistCheck)
                .route("/open/v6/user/deviceAccountExistCheck", LoginServer::deviceAccountExistCheck)
                .route("/open/v6/user/bindBySnsId", LoginServer::bindBySnsId)
                .route("/open/v6/user/LoginBySnsId", LoginServer::loginBySnsId)
                .route("/open/v3/user/processSnsId", LoginServer::loginBySnsId)
                .route("/open/v6/user/getUserInfo", LoginServer::getUserInfo)
                .route("/open/v6/user/setUserInfo", LoginServer::setUserInfo)
                .route("/open/v6/user/setHead", LoginServer::setHead)
                .route("/open/v6/user/uploadHead", LoginServer::uploadHead)
                .route("/open/v6/user/uploadLifePic", LoginServer::uploadLifePic)
                .route("/open/v6/user/reportLBS", LoginServer::reportLBS)
                .route("/open/v6/user/update/sync/channel/xiaomi", LoginServer::syncXiaomi)
                .route("/v4/report/android/launch_app", LoginServer::launchApp)
                .route("/api/iploc-query/echo", LoginServer::echo)
                .route("/", LoginServer::reportUser);
    }

    /** A test's own call: the last SMS code sent to this phone (null when none). */
    public static String smsCode(String mobile) {
        synchronized (LOCK) {
            return smsCodes.get(mobile);
        }
    }

    /** A test's own call: login calls answer {"result":{"code":code,"info":info}}; info null accepts again. */
    public static void refuseLogins(int code, String info) {
        synchronized (LOCK) {
            refuseCode = code;
            refuseInfo = info;
        }
    }

    /** A test's own call: the login way a device asking for the first time is told to use ("" for none). */
    public static void setNewDeviceWay(String way) {
        synchronized (LOCK) {
            newDeviceWay = way;
        }
    }

    /** A test's own call: the "account" flag of the login-way config (true unless set). */
    public static void setAccountLogin(boolean account) {
        synchronized (LOCK) {
            accountLogin = account;
        }
    }

    /** A test's own call: "lat,lng" last reported by this user (null when none). */
    public static String location(String userId) {
        synchronized (LOCK) {
            Account a = accounts.get(Integer.valueOf(userId));
            return a == null ? null : a.location;
        }
    }

    /** A test's own call: the users who reported this user, in order. */
    public static List<String> reporters(String userId) {
        synchronized (LOCK) {
            return new ArrayList<>(reports.getOrDefault(userId, new ArrayList<>()));
        }
    }

    private static String getLoginType(StandInServer.Request r) {
        synchronized (LOCK) {
            // 登录方式：游客，加上本包带着的、服务器认识的登录渠道
            Set<String> names = new LinkedHashSet<>(Arrays.asList(("tyGuest," + r.params.getOrDefault("clientSdk", "")).split(",")));
            names.retainAll(LABELS.keySet());
            JsonArray sdks = new JsonArray();
            for (String name : names) {
                JsonObject sdk = new JsonObject();
                sdk.addProperty("name", name);
                sdk.addProperty("label", LABELS.get(name));
                sdk.addProperty("force", false);
                sdks.add(sdk);
            }
            JsonObject config = new JsonObject();
            config.addProperty("account", accountLogin);
            config.addProperty("local", true);
            config.addProperty("lotteries", false);
            config.addProperty("forceLogin", devices.add(r.params.getOrDefault("deviceId", "")) ? newDeviceWay : "");
            config.addProperty("tips", "");
            config.add("sdks", sdks);
            JsonObject root = new JsonObject();
            result(root, 0, "").add("config", config);
            return root.toString();
        }
    }

    private static String createGuest(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = find(r.params.get("userInfo"), false);
            if (a == null || !a.guest) {
                a = byDevice(r.params.get("deviceId"));
            }
            boolean create = a == null;
            if (create && "1".equals(r.params.get("create_false"))) {
                return reply(2, "本设备没有游客账号");
            }
            if (create) {
                a = newAccount();
                a.guest = true;
                a.name = "游客" + a.id;
                a.deviceId = r.params.getOrDefault("deviceId", "");
            }
            JsonObject root = new JsonObject();
            JsonObject result = result(root, 0, "");
            result.addProperty("token", issueToken(a));
            result.addProperty("userId", a.id);
            result.addProperty("isCreate", create ? 1 : 0);
            return root.toString();
        }
    }

    private static String loginByToken(StandInServer.Request r) {
        synchronized (LOCK) {
            Integer id = tokens.get(r.params.get("token"));
            if (id == null) {
                return reply(17, "token无效");
            }
            return login(accounts.get(id), r);
        }
    }

    /** 渠道身份登录（LoginBySnsId、processSnsId）：按 snsId（原文，或 LoginBySnsId 发的摘要）找账号，没有就建一个 */
    private static String loginBySnsId(StandInServer.Request r) {
        synchronized (LOCK) {
            String snsId = r.params.getOrDefault("snsId", "");
            if (snsId.isEmpty()) {
                return reply(1, "缺少snsId");
            }
            return login(channelAccount(snsId, r.params.getOrDefault("sdk_c_login_channel_type", "sns")), r);
        }
    }

    /** snsId（或编码后的 snsId）的渠道账号，没有就建一个，名字是 prefix 加 id */
    private static Account channelAccount(String snsId, String prefix) {
        Account a = null;
        for (Account each : accounts.values()) {
            if (each.snsId.equals(snsId) || AlriTraUtil.desEncodeString(each.snsId).equals(snsId)) {
                a = each;
            }
        }
        if (a == null) {
            a = newAccount();
            a.snsId = snsId;
            a.name = prefix + a.id;
        }
        return a;
    }

    private static String checkBindStateByMobile(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = find(r.params.get("mobile"), true);
            if (a == null) {
                return reply(1, "账号不存在");
            }
            JsonObject root = new JsonObject();
            JsonObject result = result(root, 0, a.mobile.isEmpty() ? "未绑定手机" : "已绑定手机");
            result.addProperty("userId", a.id);
            result.addProperty("mobile", a.mobile);
            return root.toString();
        }
    }

    /** sendSmsVerifyCode、sendSmsCode：给手机号发一个 6 位验证码 */
    private static String sendSmsCode(StandInServer.Request r) {
        synchronized (LOCK) {
            String mobile = r.params.getOrDefault("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                return reply(1, "手机号格式错误");
            }
            if ("set_password".equals(r.params.get("whatfor")) && find(mobile, false) == null) {
                return reply(1, "该手机号未注册");
            }
            smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            JsonObject root = new JsonObject();
            result(root, 0, "验证码已发送").addProperty("mobile", mobile);
            return root.toString();
        }
    }

    /** 验证码对了：完成待绑定的手机号，或登录该手机号的账号（没有就注册），给 token */
    private static String checkSmsVerifyCode(StandInServer.Request r) {
        synchronized (LOCK) {
            String mobile = r.params.getOrDefault("mobile", "");
            if (!useSmsCode(mobile, r.params.get("vcode"))) {
                return reply(1, "验证码错误");
            }
            Account a = pendingBinds.containsKey(mobile) ? accounts.get(pendingBinds.remove(mobile)) : find(mobile, false);
            if (a == null) {
                a = newAccount();
                a.name = "用户" + a.id;
            }
            a.mobile = mobile;
            a.guest = false;
            JsonObject root = new JsonObject();
            JsonObject result = result(root, 0, "");
            result.addProperty("token", issueToken(a));
            result.addProperty("userId", a.id);
            return root.toString();
        }
    }

    /** 凭账号 id 和密码取 token；带了手机号时再发绑定该手机的验证码 */
    private static String bindByTyID(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = find(r.params.get("alritraId"), false);
            if (a == null || !a.pwd.equals(r.params.get("passwd"))) {
                return reply(1, "账号或密码错误");
            }
            String mobile = r.params.getOrDefault("mobile", "");
            String info = "";
            if (mobile.matches("1\\d{10}")) {
                smsCodes.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
                pendingBinds.put(mobile, a.id);
                info = "验证码已发送";
            }
            JsonObject root = new JsonObject();
            result(root, 0, info).addProperty("token", issueToken(a));
            return root.toString();
        }
    }

    /** 换绑手机：userId 的密码要对，mobile 要带上发给它的验证码；回现在绑在该手机号上的账号列表 */
    private static String unbindMobile(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = find(r.params.get("userId"), false);
            if (a == null || !a.pwd.equals(r.params.get("passwd"))) {
                return reply(1, "账号或密码错误");
            }
            String mobile = r.params.getOrDefault("mobile", "");
            if (!useSmsCode(mobile, r.params.get("vcode"))) {
                return reply(1, "验证码错误");
            }
            a.mobile = mobile;
            JsonArray users = new JsonArray();
            for (Account each : accounts.values()) {
                if (each.mobile.equals(mobile)) {
                    JsonObject user = new JsonObject();
                    user.addProperty("userId", String.valueOf(each.id));
                    user.addProperty("userName", each.name);
                    user.addProperty("mobile", each.mobile);
                    users.add(user);
                }
            }
            JsonObject root = new JsonObject();
            result(root, 0, "手机号已更换").add("userList", users);
            return root.toString();
        }
    }

    private static String checkPassword(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = find(r.params.get("mobile"), false);
            if (a == null) {
                a = find(r.params.get("userId"), false);
            }
            if (a == null || !a.pwd.equals(r.params.get("password"))) {
                return reply(1, "账号或密码错误");
            }
            JsonObject root = new JsonObject();
            result(root, 0, "").addProperty("token", issueToken(a));
            return root.toString();
        }
    }

    private static String changePassword(StandInServer.Request r) {
        synchronized (LOCK) {
            String mobile = r.params.getOrDefault("mobile", "");
            Account a = find(mobile, false);
            if (a == null || !useSmsCode(mobile, r.params.get("vcode"))) {
                return reply(1, "验证码错误");
            }
            a.pwd = r.params.getOrDefault("password", "");
            return reply(0, "密码已修改");
        }
    }

    private static String accountExistCheck(StandInServer.Request r) {
        synchronized (LOCK) {
            boolean exist = false;
            for (Account a : accounts.values()) {
                exist |= a.snsId.equals(r.params.getOrDefault("snsId", ""));
            }
            JsonObject root = new JsonObject();
            result(root, 0, "").addProperty("exist", exist ? 1 : 0);
            return root.toString();
        }
    }

    private static String deviceAccountExistCheck(StandInServer.Request r) {
        synchronized (LOCK) {
            JsonObject root = new JsonObject();
            result(root, 0, "").addProperty("exist", byDevice(r.params.get("deviceId")) == null ? 0 : 1);
            return root.toString();
        }
    }

    /** 给 userId（密码要对）绑上渠道身份，回登录结果 */
    private static String bindBySnsId(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = find(r.params.get("userId"), false);
            if (a == null || !a.pwd.equals(r.params.get("passwd"))) {
                return reply(1, "账号或密码错误");
            }
            a.snsId = r.params.getOrDefault("snsId", "");
            return login(a, r);
        }
    }

    private static String getUserInfo(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = authed(r);
            return a == null ? refused() : userInfo(a);
        }
    }

    private static String setUserInfo(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = authed(r);
            if (a == null) {
                return refused();
            }
            for (String key : INFO_KEYS) {
                if (r.params.containsKey(key)) {
                    a.info.put(key, r.params.get(key));
                }
            }
            return userInfo(a);
        }
    }

    /** 预置头像：记下它的地址 */
    private static String setHead(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = authed(r);
            if (a == null) {
                return refused();
            }
            String purl = r.params.getOrDefault("purl", "");
            if (!purl.matches("https?://.+")) {
                return reply(1, "头像地址无效");
            }
            a.purl = purl;
            return userInfo(a);
        }
    }

    /** 上传的头像：存下图片，头像地址是本服务器下以账号和第几次上传命名的地址 */
    private static String uploadHead(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = authed(r);
            byte[] pic = a == null ? null : picture(r);
            if (pic == null) {
                return a == null ? refused() : reply(1, "图片为空");
            }
            a.heads.add(pic);
            a.purl = "http://" + r.headers.getOrDefault("host", "127.0.0.1") + "/head/" + a.id + "_" + a.heads.size() + ".jpg";
            return userInfo(a);
        }
    }

    private static String uploadLifePic(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = authed(r);
            byte[] pic = a == null ? null : picture(r);
            if (pic == null) {
                return a == null ? refused() : reply(1, "图片为空");
            }
            a.lifePics.add(pic);
            JsonObject root = new JsonObject();
            result(root, 0, "").addProperty("count", a.lifePics.size());
            return root.toString();
        }
    }

    private static String reportLBS(StandInServer.Request r) {
        synchronized (LOCK) {
            Account a = authed(r);
            if (a == null) {
                return refused();
            }
            try {
                a.location = Double.parseDouble(r.params.getOrDefault("lat", "")) + ","
                        + Double.parseDouble(r.params.getOrDefault("lng", ""));
            } catch (NumberFormatException e) {
                return reply(1, "位置无效");
            }
            return reply(0, "");
        }
    }

    /** 小米渠道资料同步：xiaomi_uid 的渠道账号（没有就建一个） */
    private static String syncXiaomi(StandInServer.Request r) {
        synchronized (LOCK) {
            String uid = r.params.getOrDefault("xiaomi_uid", "");
            if (uid.isEmpty() || r.params.getOrDefault("xiaomi_session", "").isEmpty()) {
                return reply(1, "缺少小米账号");
            }
            Account a = channelAccount("xiaomi:" + uid, "xiaomi");
            JsonObject root = new JsonObject();
            result(root, 0, "同步成功").addProperty("userId", a.id);
            return root.toString();
        }
    }

    /** 启动上报：带 clientId 和 deviceId 才收 */
    private static String launchApp(StandInServer.Request r) {
        if (r.params.getOrDefault("clientId", "").isEmpty() || r.params.getOrDefault("deviceId", "").isEmpty()) {
            return reply(1, "缺少clientId或deviceId");
        }
        return reply(0, "");
    }

    /** 回显调用方的地址和 IP 版本 */
    private static String echo(StandInServer.Request r) {
        JsonObject root = new JsonObject();
        root.addProperty("ip", r.remote.getHostAddress());
        root.addProperty("ver", r.remote instanceof java.net.Inet6Address ? 6 : 4);
        return root.toString();
    }

    /** 举报：签名是 LoginNetMsgCenter.reportUser 拼的字段串的 MD5 */
    private static String reportUser(StandInServer.Request r) {
        synchronized (LOCK) {
            Map<String, String> p = r.params;
            String signed = "reports.example-api-userid=" + p.get("userid") + "accused_userid=" + p.get("accused_userid")
                    + "clientid=" + p.get("clientid") + "gameid=" + p.get("gameid") + "type=" + p.get("type") + "-reports.example-api";
            if (!"api.reportUser".equals(p.get("act")) || !MD5Util.MD5(signed).equals(p.get("sign"))) {
                return reply(1, "签名错误");
            }
            if (p.getOrDefault("accused_userid", "").isEmpty()) {
                return reply(1, "缺少被举报用户");
            }
            List<String> by = reports.computeIfAbsent(p.get("accused_userid"), k -> new ArrayList<>());
            by.add(p.get("userid"));
            JsonObject root = new JsonObject();
            result(root, 0, "举报成功").addProperty("count", by.size());
            return root.toString();
        }
    }

    /** userId 带着它最近一次登录发的 authorCode 时是那个账号，否则 null */
    private static Account authed(StandInServer.Request r) {
        for (Account a : accounts.values()) {
            if (String.valueOf(a.id).equals(r.params.get("userId"))) {
                return !a.authorCode.isEmpty() && a.authorCode.equals(r.params.get("authorCode")) ? a : null;
            }
        }
        return null;
    }

    private static String refused() {
        return reply(2, "用户未登录或授权码无效");
    }

    /** 表单里 base64 的图片（pic），空或不是 base64 时 null */
    private static byte[] picture(StandInServer.Request r) {
        try {
            byte[] pic = Base64.getMimeDecoder().decode(r.params.getOrDefault("pic", ""));
            return pic.length == 0 ? null : pic;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 用户资料回包：result 带 purl、name、sex（数字）、phonenumber 和其余资料 */
    private static String userInfo(Account a) {
        JsonObject root = new JsonObject();
        JsonObject result = result(root, 0, "");
        result.addProperty("userId", a.id);
        result.addProperty("purl", a.purl);
        for (String key : INFO_KEYS) {
            result.addProperty(key, a.info.getOrDefault(key, ""));
        }
        String sex = a.info.getOrDefault("sex", "");
        result.addProperty("sex", sex.matches("\\d{1,9}") ? Integer.parseInt(sex) : 0);
        if (!a.info.containsKey("name")) {
            result.addProperty("name", a.name);
        }
        if (!a.info.containsKey("phonenumber")) {
            result.addProperty("phonenumber", a.mobile);
        }
        return root.toString();
    }

    /** 登录回包：result 带用户字段和 token；refuseLogins 设了拒绝时回拒绝 */
    private static String login(Account a, StandInServer.Request r) {
        if (refuseInfo != null) {
            return reply(refuseCode, refuseInfo);
        }
        String token = r.params.get("token");
        if (token == null || !Integer.valueOf(a.id).equals(tokens.get(token))) {
            token = issueToken(a);
        }
        JsonObject root = new JsonObject();
        JsonObject result = result(root, 0, "登录成功");
        result.addProperty("userId", a.id);
        result.addProperty("userName", a.name);
        result.addProperty("mobile", a.mobile);
        result.addProperty("userPwd", a.pwd);
        result.addProperty("token", token);
        a.authorCode = UUID.randomUUID().toString().replace("-", "");
        result.addProperty("authorCode", a.authorCode);
        result.addProperty("appId", r.params.getOrDefault("appId", ""));
        result.addProperty("snsId", a.snsId);
        return root.toString();
    }

    private static Account newAccount() {
        Account a = new Account();
        a.id = ++seq;
        a.pwd = String.format("%08d", RANDOM.nextInt(100000000));
        accounts.put(a.id, a);
        return a;
    }

    /** 按手机号或账号 id 找；bySns 时也按 snsId 找 */
    private static Account find(String key, boolean bySns) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (key.equals(a.mobile) || key.equals(String.valueOf(a.id)) || (bySns && key.equals(a.snsId))) {
                return a;
            }
        }
        return null;
    }

    private static Account byDevice(String deviceId) {
        for (Account a : accounts.values()) {
            if (a.guest && a.deviceId.equals(deviceId == null ? "" : deviceId)) {
                return a;
            }
        }
        return null;
    }

    private static boolean useSmsCode(String mobile, String vcode) {
        if (vcode == null || !vcode.equals(smsCodes.get(mobile))) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    private static String issueToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id);
        return token;
    }

    private static JsonObject result(JsonObject root, int code, String info) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("info", info);
        root.add("result", result);
        return result;
    }

    private static String reply(int code, String info) {
        JsonObject root = new JsonObject();
        result(root, code, info);
        return root.toString();
    }
}
