/*
 * Drives the SDK's login paths through SDKAPI the way a game does. Each test points the SDK at the
 * StandInServer with cacheServer or updateServer, calls init and lightModeEnable, logs in, and
 * checks both the result handed to the game and the requests the server recorded. TestHost.login
 * and firstCallback turn the asynchronous callback into a code and JSON string pair. last(path)
 * gives the latest recorded request on a path. The default uncaught-exception handler is saved
 * before startSdk and put back after each test, so a handler set during one test does not leak
 * into later tests.
 */
package com.alritra.gamesdk;

import static host.TestHost.cacheServer;
import static host.TestHost.last;
import static host.TestHost.login;
import static host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.login.activity.AlriTraLoginAct;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import host.TestHost;
import standin.LoginServer;
import standin.StandInServer;

/**
 * The SDK as the game starts it (onApplicationCreate, then init on an Activity) against the
 * stand-in server, and the logins through SDKAPI.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKLoginTest {

    /**
     * Shared server from TestHost; some tests clear its request log so that last(path) only sees
     * requests made after that point.
     */
    private StandInServer server;
    private Activity act;
    /**
     * Handler in place before startSdk, restored in tearDown.
     */
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        act = TestHost.startSdk();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void initReadsConfigAndUpdateServerMovesRequests() throws Exception {
        // the cached server is one nobody answers on; updateServer moves the SDK to the stand-in
        cacheServer("http://127.0.0.1:9/");
        // Order matters: init runs against the cached address, and only the updateServer call
        // after it lets the login below reach the server.
        SDKAPI.getIns().init(act);
        SDKAPI.getIns().lightModeEnable();
        SDKAPI.getIns().updateServer(server.url());

        // Clearing the log here leaves only the login's own requests, so last finds the
        // loginByToken sent after the server switch.
        server.requests.clear();
        String[] guest = login();
        assertEquals("0", guest[0]);
        StandInServer.Request request = last("/open/v4/user/loginByToken");
        assertNotNull(request);
        // common params from init: app id and client id from the packaged config
        assertEquals("6", request.params.get("app_id"));
        assertEquals("Android_5.0_tyGuest.tyAccount.0-hall6.mi.chinesechess", request.params.get("client_id"));
        // Only the presence of the code parameter is checked, not its value.
        assertTrue(request.params.containsKey("code"));
    }

    @Test
    public void guestLoginIsStoredAndReusedWithItsToken() throws Exception {
        // Two logins in a row: the first has no stored account, so a guest is created, and the
        // second must reuse the token the first one stored.
        cacheServer(server.url());
        SDKAPI.getIns().init(act);
        SDKAPI.getIns().lightModeEnable();

        String[] first = login();
        assertEquals("0", first[0]);
        JSONObject account = new JSONObject(first[1]).getJSONObject("result");
        String userId = account.getString("userId");
        assertFalse(account.getString("token").isEmpty());
        assertNotNull(last("/open/v4/user/createGuest"));

        // After this clear, a createGuest found below could only come from the second login.
        server.requests.clear();
        String[] again = login();
        assertEquals("0", again[0]);
        assertEquals(userId, new JSONObject(again[1]).getJSONObject("result").getString("userId"));
        // no new guest: the stored token logged in again
        assertEquals(null, last("/open/v4/user/createGuest"));
        // The token sent equals the one the first login returned, which shows the second login
        // took it from local storage.
        assertEquals(account.getString("token"), last("/open/v4/user/loginByToken").params.get("token"));
    }

    @Test
    public void loginByPwdLogsInTheAccountAndAWrongPasswordGetsTheServersFailure() throws Exception {
        cacheServer(server.url());
        SDKAPI.getIns().init(act);
        SDKAPI.getIns().lightModeEnable();
        // A guest is created first so there is a userId and userPwd the server knows.
        JSONObject guest = new JSONObject(login()[1]).getJSONObject("result");
        String userId = guest.getString("userId");

        // Appending one character gives a password the server rejects; code "1" comes back with
        // the server's message as the second element, unchanged.
        String[] wrong = loginByPwd(userId, guest.getString("userPwd") + "x");
        assertEquals("1", wrong[0]);
        assertEquals("账号或密码错误", wrong[1]);

        String[] right = loginByPwd(userId, guest.getString("userPwd"));
        assertEquals("0", right[0]);
        assertEquals(userId, new JSONObject(right[1]).getJSONObject("result").getString("userId"));
        assertEquals(userId, last("/open/v4/user/checkPassword").params.get("userId"));
        // the password goes in the body, never in the URL
        assertFalse(last("/open/v4/user/checkPassword").query.contains("password"));
    }

    @Test
    public void builtInLoginTypesOpenThePhoneScreenOrLogInTheStoredAccount() throws Exception {
        cacheServer(server.url());
        SDKAPI.getIns().init(act);
        SDKAPI.getIns().lightModeEnable();
        // compareAndSet keeps only the first callback, so a later call cannot overwrite the result
        // being checked.
        AtomicReference<String[]> result = new AtomicReference<>();
        SDKCallBack.Login cb = new SDKCallBack.Login() {
            @Override
            public void callback(int code, String json) {
                result.compareAndSet(null, new String[]{String.valueOf(code), json});
            }
        };

        // tyAccount with no stored account: the phone login screen
        SDKAPI.getIns().loginByType("tyAccount", cb);
        // Polls for up to 5000 ms for an Activity start; peek leaves the intent queued so
        // getNextStartedActivity below can take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent screen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(screen);
        assertEquals(AlriTraLoginAct.class.getName(), screen.getComponent().getClassName());
        // Opening the login screen does not call the game's callback.
        assertEquals(null, result.get());

        // tyId: the stored account's token, a new guest when there is none
        SDKAPI.getIns().loginByType("tyId", cb);
        // Since result is still null, this call's callback is the first to land and is the one
        // recorded.
        waitFor(() -> result.get() != null, 10000);
        assertEquals("0", result.get()[0]);
        assertNotNull(last("/open/v4/user/createGuest"));
    }

    /**
     * Wraps loginByPwd in TestHost.firstCallback, which supplies the callback and returns the
     * {code, json} pair the assertions index.
     */
    private static String[] loginByPwd(String account, String pwd) throws Exception {
        return TestHost.firstCallback(cb -> SDKAPI.getIns().loginByPwd(account, pwd, cb));
    }

    @Test
    public void refusedLoginReachesTheGameWithTheServersInfo() throws Exception {
        cacheServer(server.url());
        SDKAPI.getIns().init(act);
        SDKAPI.getIns().lightModeEnable();
        // Configures LoginServer to refuse logins with this code and message, and the test checks
        // that the message reaches the game.
        LoginServer.refuseLogins(1, "账号已被封禁");

        String[] refused = login();
        assertEquals("1", refused[0]);
        // The returned string is the assertion message, so a failure shows what the game actually
        // received.
        assertTrue(refused[1], refused[1].contains("账号已被封禁"));
    }
}
