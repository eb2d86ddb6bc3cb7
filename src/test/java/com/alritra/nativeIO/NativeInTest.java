/*
 * Sends the game's JSON commands into NativeIn.onCallJavaFunction while a Robolectric-run
 * GameActivity is up, and checks what comes back. Replies are read from the scripts that the
 * Cocos2dx JavaScript bridge recorded: toGame parses them, and message and await pick them out by
 * command name. The field seen is shared state that marks where this test's part of the recorded
 * list begins. Tests move it forward before they expect a second reply with a command name already
 * seen, because message returns the first match. Effects on the server side are checked through
 * StandInServer helpers, TestHost request records, the Collector and Robolectric shadows.
 */
package com.alritra.nativeIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.activity.AlriTraBindMobAct;
import com.alritra.gamesdk.login.activity.AlriTraPreLoginAct;
import com.alritra.gamesdk.login.activity.LoginScreensTest;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.main.EnterActivity;
import com.alritra.main.GameActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.TestHost;
import standin.Collector;
import standin.LoginServer;
import standin.PayServer;
import standin.StandInServer;

/**
 * The game's commands as the native game sends them (NativeIn.onCallJavaFunction) into the running
 * GameActivity (the application is the host's TestAppContext), against the stand-in server; the
 * answers are read where they reach the game.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeInTest {

    /**
     * Every script aimed at the game starts with this prefix; toGame strips it and the last
     * character to get the quoted JSON argument.
     */
    private static final String TO_GAME = "NativeOut.onCallNativeFunction(";

    /**
     * Set afresh in setUp for each test; initSdk hands its url to the SDK, and PayServer and the
     * Collector are attached to it.
     */
    private StandInServer server;
    private Collector collector;
    private GameActivity game;
    /**
     * Index into the bridge's recorded list: scripts before it belong to app startup, earlier
     * tests in this JVM or earlier steps of this test, and toGame skips them.
     */
    private int seen;

    @Before
    public void setUp() {
        server = TestHost.server();
        // PayServer and the Collector are attached before GameActivity is built, so both are in
        // place from the start.
        PayServer.install(server);
        collector = Collector.on(server);
        // the phone's id, which the analytics sends its events under
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the game runs the SDK in its normal mode (other tests in this JVM may leave light mode on)
        SDKWrapper.getInstance().setLightMode(false);
        // setup() takes the activity through create, start and resume, so the game is up before
        // any command is sent.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Taken after the activity is up, so scripts the game received while starting are left out
        // of toGame.
        seen = Cocos2dxJavascriptJavaBridge.received().size();
    }

    @After
    public void tearDown() {
        // Clears the channel account that some tests set on MiCommplatform, so a later test does
        // not start signed in.
        MiCommplatform.getInstance().setAccount(null, null);
    }

    private static void call(String json) {
        NativeIn.onCallJavaFunction(json);
    }

    /** Lets the app run in short steps until the condition holds (at most 15 s). */
    private static void runUntil(BooleanSupplier done) throws Exception {
        // The wait is limited to 15000 ms; callers check their condition again afterwards, as
        // await does, instead of counting on the wait to fail.
        TestHost.waitFor(done, 15000);
    }

    /** The NativeOut messages the game received during this test. */
    private List<JSONObject> toGame() {
        List<JSONObject> messages = new ArrayList<>();
        List<String> received = Cocos2dxJavascriptJavaBridge.received();
        // Only scripts from index seen onward are read.
        for (String script : received.subList(seen, received.size())) {
            if (script.startsWith(TO_GAME)) {
                try {
                    // Example: the script NativeOut.onCallNativeFunction("{\"cmd\":\"x\"}") leaves
                    // "{\"cmd\":\"x\"}" once the prefix and the closing parenthesis are cut off.
                    String quoted = script.substring(TO_GAME.length(), script.length() - 1);
                    // Wrapping the quoted literal in brackets makes it a one-element JSON array,
                    // so JSONArray undoes the escaping; getString(0) gives {"cmd":"x"}, which is
                    // then parsed as the message.
                    messages.add(new JSONObject(new JSONArray("[" + quoted + "]").getString(0)));
                } catch (Exception e) {
                    // A script that has the prefix but does not parse fails the test, with the
                    // script as the message, instead of being skipped.
                    throw new AssertionError(script, e);
                }
            }
        }
        return messages;
    }

    /**
     * Returns the first message with this cmd in the current window, or null; a second reply with
     * the same cmd is only found once seen has moved past the first.
     */
    private JSONObject message(String cmd) {
        for (JSONObject message : toGame()) {
            // optString gives an empty string for a message without cmd, so such messages never
            // match a real command name.
            if (cmd.equals(message.optString("cmd"))) {
                return message;
            }
        }
        return null;
    }

    private JSONObject await(String cmd) throws Exception {
        // Each step of the wait reparses every script from seen onward.
        runUntil(() -> message(cmd) != null);
        JSONObject message = message(cmd);
        // The wait can end without the message; fail then lists everything the game did get.
        if (message == null) {
            fail("the game got no " + cmd + ", only " + toGame());
        }
        return message;
    }

    /** The next activity the app started, if it is of this type. */
    private static Intent started(Class<?> type) {
        // Robolectric takes this intent off the app's queue of started activities, so an intent of
        // another type is used up here and later calls do not see it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null && type.getName().equals(intent.getComponent().getClassName()) ? intent : null;
    }

    /** The game starts the SDK and points it at the server. */
    private void initSdk() {
        // appId 6 and the sdk name default are what the SDK is started with; the second command
        // hands it this test's server url.
        call("{\"cmd\":\"initSdk\",\"sdkName\":\"default\",\"appId\":6}");
        call("{\"cmd\":\"updateUrl\",\"url\":\"" + server.url() + "\"}");
    }

    /** ... and logs in. */
    private void login() {
        initSdk();
        // Returns without waiting; callers then await login_success_ret or work through the
        // screens the login opens.
        call("{\"cmd\":\"login\",\"singleEnable\":false}");
    }

    @Test
    public void initSdkThenLoginSendsTheAccount() throws Exception {
        login();
        JSONObject account = await("login_success_ret");
        // a new device: the server made a guest, and its fields reach the game
        int userId = account.getInt("userId");
        assertTrue(userId > 0);
        // The guest's name is a fixed prefix followed by the new userId.
        assertEquals("游客" + userId, account.getString("userName"));
        assertFalse(account.getString("token").isEmpty());
        assertFalse(account.getString("authorCode").isEmpty());
        // deviceModel echoes Build.MODEL of the Robolectric device.
        assertEquals(Build.MODEL, account.getString("deviceModel"));
        assertEquals(35, account.getInt("connectTimeOut"));
    }

    @Test
    public void loginCancelledByThePlayerTellsTheGame() throws Exception {
        // the server sends this new device to the Xiaomi sign-in, which the player cancels; the
        // SDK then offers its login ways, and the player backs out of them too
        LoginServer.setNewDeviceWay("mi");
        // The chooser screen is polled for with runUntil, since login returns before the test can
        // see it.
        login();
        // A one-element array lets the lambda store the intent it found, because a lambda cannot
        // assign a local variable.
        Intent[] ways = new Intent[1];
        runUntil(() -> (ways[0] = started(AlriTraPreLoginAct.class)) != null);
        assertNotNull(ways[0]);
        // The screen is built from the very intent the app started, so its extras reach it, and
        // back is pressed right away.
        Robolectric.buildActivity(AlriTraPreLoginAct.class, ways[0]).setup().get().onBackPressed();
        assertEquals("登录取消", await("login_failed_ret").getString("info"));
        // A cancelled login sends only the failure and never a success.
        assertEquals(null, message("login_success_ret"));
    }

    @Test
    public void unknownOrMalformedCommandsOnlyLog() throws Exception {
        // Three kinds of bad input: a cmd with no handler, text that is not JSON, and JSON without
        // a cmd key.
        call("{\"cmd\":\"noSuchCommand\"}");
        call("not json");
        call("{\"action\":\"login\"}");
        // Runs every task queued on the main looper, so any answer the bad commands caused would
        // already be in the bridge.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toGame().isEmpty());
        // Only the unknown cmd is checked in the log; the other two inputs only have to send
        // nothing.
        assertTrue(ShadowLog.getLogsForTag("NativeIn").stream()
                .anyMatch(log -> log.msg.endsWith("have not the cmd key:noSuchCommand")));
    }

    @Test
    public void gatrackReachesTheCollector() throws Exception {
        call("{\"cmd\":\"gatrack\",\"eventname\":\"chess_undo\",\"params\":{\"moves\":12,\"mode\":\"pvp\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 10000 ms for the Collector to receive the event by name.
        JSONObject event = collector.await("chess_undo", 10000);
        assertNotNull(event);
        // Each param arrives under a proj_ prefix, and the number 12 arrives as the string "12".
        assertEquals("12", event.getJSONObject("properties").getString("proj_moves"));
        assertEquals("pvp", event.getJSONObject("properties").getString("proj_mode"));
    }

    @Test
    public void buyIsAnsweredWithThePayResult() throws Exception {
        login();
        int userId = await("login_success_ret").getInt("userId");
        // The channel account set here is used by the buy; tearDown clears it.
        MiCommplatform.getInstance().setAccount("mi1001", "session-mi1001");
        // extraInfo G-1 is the game's own order id, which PayServer.orderOf later maps to the
        // server's order.
        call("{\"cmd\":\"buy\",\"productId\":\"diamond_60\",\"productName\":\"60钻石\",\"productCount\":1,"
                + "\"uid\":" + userId + ",\"extraInfo\":\"G-1\"}");
        JSONObject answer = await("buy_ret");
        // the Xiaomi billing answers unpaid: the order made for the game's order is cancelled, once
        assertEquals(SDKCallBack.Pay.PAY_CODE_CANCEL, answer.getInt("code"));
        // The server must have made an order for the game's order G-1.
        String order = PayServer.orderOf("G-1");
        assertNotNull(order);
        // Waits until the latest cancelOrder request carries this order's platformOrderId; a
        // request for some other order would not count.
        runUntil(() -> TestHost.last("/open/v4/pay/cancelOrder") != null
                && order.equals(TestHost.last("/open/v4/pay/cancelOrder").params.get("platformOrderId")));
        // markPaid returns false, which shows the order can no longer be paid once it is
        // cancelled.
        assertFalse(PayServer.markPaid(order));
        // Counted over the whole window: exactly one buy_ret, so the cancel did not send a second
        // answer.
        assertEquals(1, toGame().stream().filter(m -> "buy_ret".equals(m.optString("cmd"))).count());
    }

    @Test
    public void initSdkReportsTheLaunch() throws Exception {
        // The server url is cached before initSdk runs, so it is already in place during init.
        TestHost.cacheServer(server.url());
        initSdk();
        JSONObject[] opened = new JSONObject[1];
        // event polls without waiting on its own; runUntil supplies the time.
        runUntil(() -> (opened[0] = event("first_open_success")) != null);
        assertNotNull(opened[0]);
        StandInServer.Request launch = TestHost.last("/v4/report/android/launch_app");
        // The launch report carries the same clientId and deviceId that SDKWrapper holds.
        assertEquals(SDKWrapper.getInstance().getClientId(), launch.params.get("clientId"));
        assertEquals(SDKWrapper.getInstance().getDeviceId(), launch.params.get("deviceId"));
        // the echo saw an IPv4 caller: the launch goes without an IPv6 address
        assertNotNull(TestHost.last("/api/iploc-query/echo"));
        // With the echo request made, sdk_ipv6 is the empty string.
        assertEquals("", opened[0].getJSONObject("properties").getString("sdk_ipv6"));
    }

    private JSONObject event(String name) {
        try {
            // A 0 ms timeout makes this a single look; an interrupt is turned into AssertionError
            // because BooleanSupplier lambdas cannot throw checked exceptions.
            return collector.await(name, 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void thirdExtendIsAnsweredWithTheChannelsResult() throws Exception {
        // Here strExtend is the plain action name getOaid rather than JSON.
        call("{\"cmd\":\"thirdExtend\",\"strExtend\":\"getOaid\"}");
        JSONObject answer = await("third_extend_ret");
        assertEquals("getOaid", answer.getString("action"));
        // a device without OAID support: success with no id
        assertEquals(0, answer.getInt("code"));
        assertEquals("", answer.getString("result"));

        // the Xiaomi survey: the channel signs in, then its account is synced with the server
        login();
        MiCommplatform.getInstance().setAccount("mi2002", "session-mi2002");
        // Moved forward so await finds the second third_extend_ret and not the first one again.
        seen = Cocos2dxJavascriptJavaBridge.received().size();
        // After Java's and JSON's escapes, strExtend holds the text
        // {"action":"ACTION_THIRD_SURVEY"} as a string inside the command.
        call("{\"cmd\":\"thirdExtend\",\"strExtend\":\"{\\\"action\\\":\\\"ACTION_THIRD_SURVEY\\\"}\"}");
        answer = await("third_extend_ret");
        assertEquals("同步成功", answer.getString("result"));
        // The sync request carried a non-empty xiaomi_session parameter taken from the channel
        // account.
        assertFalse(TestHost.last("/open/v6/user/update/sync/channel/xiaomi").params.get("xiaomi_session").isEmpty());
    }

    @Test
    public void complainingReportsTheOtherUser() throws Exception {
        login();
        int userId = await("login_success_ret").getInt("userId");
        // uid 20002 is the other user; the reporter should be the guest who is logged in.
        call("{\"cmd\":\"complain_the_other_user\",\"uid\":20002}");
        // Polls the server's record, because the report reaches it some time after the call.
        runUntil(() -> !LoginServer.reporters("20002").isEmpty());
        // Exactly one reporter, the guest's userId as a string, so the report was sent once.
        assertEquals(java.util.Collections.singletonList(String.valueOf(userId)), LoginServer.reporters("20002"));
    }

    @Test
    public void exitIsConfirmedByTheXiaomiSdkAndEndsTheGame() throws Exception {
        call("{\"cmd\":\"ask_sdk_exit_ornot\"}");
        assertEquals(SDKCallBack.Exit.EXIT_CODE_DONE, await("ask_sdk_exit_ornot_ret").getInt("code"));
        // After the exit answer the app kills its own process; ShadowProcess records that instead
        // of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void clipboardTakesTheGamesText() {
        call("{\"cmd\":\"setClipboardContent\",\"content\":\"房间 8848\"}");
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Read back as plain text from item 0 of the primary clip.
        assertEquals("房间 8848", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void privacyStateFromTheGameDecidesWhetherTheNextLaunchAsks() {
        // The state is sent as the string "true", not as a JSON boolean.
        call("{\"cmd\":\"updatePrivacyState\",\"clickState\":\"true\"}");
        // A fresh EnterActivity reads the stored state when it launches.
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        // With consent given, the launch goes straight on to GameActivity and the entry screen
        // finishes.
        assertNotNull(started(GameActivity.class));
        assertTrue(enter.isFinishing());

        call("{\"cmd\":\"updatePrivacyState\",\"clickState\":\"false\"}");
        // With consent refused, nothing is started and the privacy dialog shows; its view id is
        // looked up by name at run time.
        enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertEquals(null, shadowOf(enter).getNextStartedActivity());
        assertEquals(View.VISIBLE, enter.findViewById(enter.getResources()
                .getIdentifier("vg_privacy_dialog", "id", enter.getPackageName())).getVisibility());
    }

    @Test
    public void notificationStateIsAnswered() throws Exception {
        // Notifications are turned off on the shadow before the command, so the answer reflects
        // that.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .setNotificationsEnabled(false);
        call("{\"cmd\":\"areNotificationsEnabled\"}");
        // The reply's cmd is the same as the command name, with no _ret suffix.
        assertFalse(await("areNotificationsEnabled").getBoolean("isOpen"));
    }

    @Test
    public void locationIsAnsweredWithTheLastFixThenWithEachNewOne() throws Exception {
        // Both location permissions are granted, GPS is enabled and a last known fix is set, so
        // the first answer can come from that fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.230416);
        fix.setLongitude(121.473701);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The command name itself ends in _ret, and the answer uses the same cmd.
        call("{\"cmd\":\"getLocation_ret\"}");
        JSONObject answer = await("getLocation_ret");
        assertEquals(0, answer.getInt("errorCode"));
        // Coordinates come back as strings with four decimals: 31.230416 gives "31.2304" and
        // 121.473701 gives "121.4737".
        assertEquals("31.2304", answer.getString("latitude"));
        assertEquals("121.4737", answer.getString("longitude"));

        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(39.904211);
        moved.setLongitude(116.407395);
        // A new fix from the provider, arriving after the first answer.
        shadowOf(manager).simulateLocation(moved);
        // Waits for a second message in the window: index 0 is the answer from the last fix and
        // index 1 is the update.
        runUntil(() -> toGame().size() > 1);
        assertEquals("39.9042", toGame().get(1).getString("latitude"));
        // Rounded the same way: 116.407395 gives "116.4074".
        assertEquals("116.4074", toGame().get(1).getString("longitude"));
    }

    @Test
    public void shareWithoutWeChatIsRefusedByTheOpenSdk() {
        call("{\"cmd\":\"share\",\"url\":\"https://chess.example/r/1\",\"title\":\"来下棋\",\"info\":\"房间1\",\"share_type\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        // The open SDK's sendReq returns false on this device, and its log line shows the share
        // was attempted.
        assertTrue(ShadowLog.getLogsForTag("CWeiXin").stream().anyMatch(log -> log.msg.equals("sendReq Req: false")));
        // A refused share sends the game nothing.
        assertTrue(toGame().isEmpty());
    }

    @Test
    public void profileCommandsSetWhatTheServerKeeps() throws Exception {
        login();
        await("login_success_ret");
        call("{\"cmd\":\"setPreHeadUrl\",\"url\":\"https://heads.example/7.png\"}");
        // setPreHeadUrl's answer echoes the url as purl.
        assertEquals("https://heads.example/7.png", await("set_pre_head_success_ret").getString("purl"));
        // Sex is sent as the string "1", and getUserInfo reads it back as the number 1.
        call("{\"cmd\":\"setUserInfo\",\"name\":\"棋手\",\"truename\":\"张三\",\"address\":\"北京\","
                + "\"idCardNo\":\"110101199001011234\",\"phonenumber\":\"13900139000\",\"Sex\":\"1\",\"sdk\":\"mi\"}");
        JSONObject set = await("set_user_info_success_ret");
        // No SNSWrapper log line may contain the ID card number or the phone number that was sent.
        assertTrue(ShadowLog.getLogsForTag("SNSWrapper").stream()
                .noneMatch(log -> log.msg.contains("110101199001011234") || log.msg.contains("13900139000")));
        // the head set before is kept; the game's sdk name comes back
        assertEquals("https://heads.example/7.png", set.getString("purl"));
        assertEquals("mi", set.getString("sdk"));

        call("{\"cmd\":\"getUserInfo\"}");
        JSONObject info = await("get_platform_user_success_ret");
        assertEquals("棋手", info.getString("name"));
        assertEquals(1, info.getInt("sex"));
        assertEquals("13900139000", info.getString("phonenumber"));
        assertEquals("https://heads.example/7.png", info.getString("purl"));
        // an authorCode the server did not issue is refused
        SDKWrapper.getInstance().setAuthCode("0");
        call("{\"cmd\":\"getUserInfo\"}");
        assertTrue(await("get_platform_user_failed_ret").getString("info").contains("授权码无效"));
    }

    @Test
    public void galleryPicturesBecomeTheAvatarOrALifePicture() throws Exception {
        login();
        await("login_success_ret");
        // A 128 by 128 PNG in the game's files dir serves as the picked picture in all three
        // steps.
        File picture = new File(game.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the avatar: picked, cropped (the crop writes where it is told), uploaded
        call("{\"cmd\":\"setUserAvatar\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        // The pick is answered with a file Uri that points to that PNG.
        shadowOf(game).receiveResult(pick, GameActivity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Taken after the pick result, which led the game to start the crop.
        Intent crop = shadowOf(game).getNextStartedActivityForResult().intent;
        // No crop app runs, so the test itself writes the PNG to the output Uri that the crop
        // intent names.
        Files.copy(picture.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        // The crop result carries an empty intent; the picture is the file at EXTRA_OUTPUT.
        shadowOf(game).receiveResult(crop, GameActivity.RESULT_OK, new Intent());
        String purl = await("set_user_avatar_success_ret").getString("purl");
        // The uploaded head gets a url under the server's head/ path.
        assertTrue(purl, purl.startsWith(server.url() + "head/"));

        // a picture from a provider that gives no file: the game hears the upload failed
        call("{\"cmd\":\"postLifePic\"}");
        shadowOf(Looper.getMainLooper()).idle();
        pick = shadowOf(game).getNextStartedActivityForResult().intent;
        // No cursor is registered for this Uri, so no file path can be found for it and the upload
        // fails.
        shadowOf(game).receiveResult(pick, GameActivity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/images/8")));
        await("post_life_pic_failed_ret");

        // a life picture: the gallery app gives the picked picture with its file
        Uri gallery = Uri.parse("content://gallery.example/images/7");
        // Registers a cursor for the gallery Uri, so a query on it finds one row whose DATA column
        // holds the PNG's path.
        shadowOf(game.getContentResolver()).setCursor(gallery, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                // Only the DATA column exists, at index 0; any other name gives -1.
                return MediaStore.Images.Media.DATA.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                // Every column returns the file's path, which only matters for DATA.
                return picture.getPath();
            }

            @Override
            public void close() {
            }
        });
        call("{\"cmd\":\"postLifePic\"}");
        shadowOf(Looper.getMainLooper()).idle();
        pick = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(pick, GameActivity.RESULT_OK, new Intent().setData(gallery));
        await("post_life_pic_success_ret");
    }

    @Test
    public void reportLBSSendsTheLastKnownPosition() throws Exception {
        login();
        int userId = await("login_success_ret").getInt("userId");
        call("{\"cmd\":\"reportLBS\"}");
        // The report fails while there is no known position yet.
        await("report_lbs_failed_ret");

        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(39.9);
        at.setLongitude(116.4);
        // The fix is stamped with the current time.
        at.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
        call("{\"cmd\":\"reportLBS\"}");
        await("report_lbs_success_ret");
        // The server stores the position as latitude and longitude joined by a comma.
        assertEquals("39.9,116.4", LoginServer.location(String.valueOf(userId)));
    }

    @Test
    public void guestUpgradesOrBindsHisMobileOnTheBindScreen() throws Exception {
        login();
        int guestId = await("login_success_ret").getInt("userId");
        // back on the bind screen: the game hears the upgrade was left, and nothing else
        seen = Cocos2dxJavascriptJavaBridge.received().size();
        bindScreen("upgradeAccount").onBackPressed();
        await("upgrade_account_back_ret");
        // Leaving the bind screen does not log the player in again.
        assertEquals(null, message("login_success_ret"));

        bindScreenSmsLogin("upgradeAccount", "13800138000");
        await("upgrade_account_success_ret");
        // the guest is now that phone's account
        JSONObject account = await("login_success_ret");
        // The userId is unchanged: the guest account is upgraded with the phone, not replaced.
        assertEquals(guestId, account.getInt("userId"));
        assertEquals("13800138000", account.getString("mobile"));

        // after the bind, logout and the next login reach the game as before it: the chooser's
        // guest way is a second guest
        assertTrue(logoutThenChooserGuestLogin() != guestId);

        // bindMobile: left by back, then the next login is only a login; then bound
        seen = Cocos2dxJavascriptJavaBridge.received().size();
        // Leaving bindMobile by back gives the same upgrade_account_back_ret as upgradeAccount.
        bindScreen("bindMobile").onBackPressed();
        await("upgrade_account_back_ret");
        logoutThenChooserGuestLogin();
        bindScreenSmsLogin("bindMobile", "13800138001");
        await("upgrade_account_success_ret");
        // Moved so the final logout's reply is looked for only after the bind.
        seen = Cocos2dxJavascriptJavaBridge.received().size();
        call("{\"cmd\":\"logoutAccount\"}");
        await("login_out_ret");
    }

    /** The bind screen the game's command opens. */
    private AlriTraBindMobAct bindScreen(String cmd) throws Exception {
        // Both bind commands are sent with the guest sdk name tyGuest.
        call("{\"cmd\":\"" + cmd + "\",\"sdk\":\"tyGuest\"}");
        Intent[] bind = new Intent[1];
        runUntil(() -> (bind[0] = started(AlriTraBindMobAct.class)) != null);
        // Built from the intent the app started, so its extras reach the screen.
        return Robolectric.buildActivity(AlriTraBindMobAct.class, bind[0]).setup().get();
    }

    private void bindScreenSmsLogin(String cmd, String phone) throws Exception {
        // Moved before the screen opens, so the window holds replies to this bind alone.
        seen = Cocos2dxJavascriptJavaBridge.received().size();
        LoginScreensTest.smsLogin(bindScreen(cmd), phone);
    }

    /** Logout, then the chooser's guest way: the game hears only the login; returns its userId. */
    private int logoutThenChooserGuestLogin() throws Exception {
        // Moved so the logout, login and upgrade checks see only this round.
        seen = Cocos2dxJavascriptJavaBridge.received().size();
        call("{\"cmd\":\"logoutAccount\"}");
        await("login_out_ret");
        call("{\"cmd\":\"login\",\"singleEnable\":false}");
        Intent[] ways = new Intent[1];
        runUntil(() -> (ways[0] = started(AlriTraPreLoginAct.class)) != null);
        AlriTraPreLoginAct chooser = Robolectric.buildActivity(AlriTraPreLoginAct.class, ways[0]).setup().get();
        ((android.view.ViewGroup) chooser.findViewById(ResourceUtil.getId(chooser, "sdk_ways"))).getChildAt(0).performClick();
        int userId = await("login_success_ret").getInt("userId");
        // The chooser's guest login must not be reported as an upgrade.
        assertEquals(null, message("upgrade_account_success_ret"));
        return userId;
    }

    @Test
    public void checkDeviceTellsWhetherItHasAGuest() throws Exception {
        initSdk();
        call("{\"cmd\":\"checkDevice\"}");
        // Before any login the reply code is 6002000 rather than 0.
        assertEquals(6002000, await("check_tyguest_device_ret").getInt("code"));
        call("{\"cmd\":\"login\",\"singleEnable\":false}");
        await("login_success_ret");
        // Moved so the second check_tyguest_device_ret is found and not the first.
        seen = Cocos2dxJavascriptJavaBridge.received().size();
        call("{\"cmd\":\"checkDevice\"}");
        assertEquals(0, await("check_tyguest_device_ret").getInt("code"));
        // the answer comes on the main thread, as the SDK's other answers do
        Thread[] answeredOn = new Thread[1];
        // Calls SDKAPI directly to see which thread runs the callback.
        SDKAPI.getIns().checkDevice((code, result) -> answeredOn[0] = Thread.currentThread());
        runUntil(() -> answeredOn[0] != null);
        // The callback ran on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread(), answeredOn[0]);
    }

    @Test
    public void logoutAccountTellsTheGame() throws Exception {
        login();
        await("login_success_ret");
        call("{\"cmd\":\"logoutAccount\"}");
        await("login_out_ret");
    }

    @Test
    public void xiaomiAccountIsBoundThenLogsInToTheSameAccount() throws Exception {
        login();
        JSONObject guest = await("login_success_ret");
        MiCommplatform.getInstance().setAccount("mi1001", "session-mi1001");
        // The bind command carries the userId and userPwd taken from the guest's login reply.
        call("{\"cmd\":\"getThirdSnsInfo\",\"sdkName\":\"mi\",\"userId\":\"" + guest.getInt("userId")
                + "\",\"userPwd\":\"" + guest.getString("userPwd") + "\"}");
        assertEquals(0, await("getThirdSnsInfo_success_ret").getInt("code"));
        // The bindBySnsId query string names none of passwd, userPwd or snsToken.
        assertFalse(TestHost.last("/open/v6/user/bindBySnsId").query.matches(".*(passwd|userPwd|snsToken).*"));
        // No SNS callback hook is left installed once the bind is done.
        assertNull(SDKCallBacks.getIns().getSnsCallbackHook());

        // Moved so the next login_success_ret is the one from loginBySnsInfo.
        seen = Cocos2dxJavascriptJavaBridge.received().size();
        call("{\"cmd\":\"loginBySnsInfo\"}");
        // Same userId: the channel account now logs in to the guest it was bound to.
        assertEquals(guest.getInt("userId"), await("login_success_ret").getInt("userId"));
    }
}
