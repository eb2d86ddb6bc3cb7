/*
 * Exercises the phone-number flows through SDKAPI against the StandInServer: binding a mobile to a
 * logged-in guest, exchanging it for another number, querying the bind state, and logging a new
 * account in by SMS code. setUp starts the SDK, points it at the server, and calls init and
 * lightModeEnable. Callbacks can land on other threads, so each test captures them in
 * AtomicReferences and reads them through await, which polls for up to ten seconds.
 * LoginServer.smsCode supplies the code the server issued for a number.
 */
package com.alritra.gamesdk;

import static host.TestHost.cacheServer;
import static host.TestHost.last;
import static host.TestHost.login;
import static host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.login.LocalDataManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import host.TestHost;
import standin.LoginServer;
import standin.StandInServer;

/**
 * The mobile and SMS-code calls of SDKAPI as the game calls them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKMobileTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        Activity act = TestHost.startSdk();
        cacheServer(server.url());
        SDKAPI.getIns().init(act);
        SDKAPI.getIns().lightModeEnable();
    }

    @Test
    public void guestBindsAMobileThenExchangesItForANewOne() throws Exception {
        // The guest login gives the userId and userPwd that the bind and exchange calls need for
        // the current account.
        JSONObject guest = new JSONObject(login()[1]).getJSONObject("result");
        String userId = guest.getString("userId");
        String pwd = guest.getString("userPwd");
        SDKAPI sdk = SDKAPI.getIns();

        // bind: the code goes to the phone for the logged-in user, the code binds it and logs in again
        AtomicReference<Object[]> sent = new AtomicReference<>();
        // The callback gets a code, a second value not used here, and a message; only the code and
        // the message are kept.
        sdk.requestBindVerifyCode("13800000001", pwd, (code, t, msg) -> sent.set(new Object[]{code, msg}));
        // Code 0 is success; await fails the test with "no callback" if nothing arrives within ten
        // seconds.
        assertEquals(0, await(sent)[0]);
        // the password, and later the SMS code, go in the body, never in the URL
        assertFalse(last("/open/v4/user/bindByTyID").query.contains("passwd"));
        AtomicReference<Object[]> bound = new AtomicReference<>();
        // The SMS code is read back from LoginServer for this number, and compareAndSet keeps only
        // the first reply.
        sdk.bindByVerifyCode("13800000001", LoginServer.smsCode("13800000001"),
                (code, json) -> bound.compareAndSet(null, new Object[]{code, json}));
        assertEquals(0, await(bound)[0]);
        JSONObject account = new JSONObject((String) bound.get()[1]).getJSONObject("result");
        // The same userId shows the phone was attached to the guest rather than to a new account.
        assertEquals(userId, account.getString("userId"));
        assertEquals("13800000001", account.getString("mobile"));

        // exchange: a code for the new phone, then the exchange with it
        AtomicReference<Object[]> v6 = new AtomicReference<>();
        sdk.getV6VerfyCode("13900000002", "3", (code, info) -> v6.set(new Object[]{code, info}));
        assertEquals(0, await(v6)[0]);
        AtomicReference<Object[]> exchanged = new AtomicReference<>();
        // Arguments: the bound phone, the account password, the new phone with the code
        // LoginServer issued for it, and an empty string passed as given.
        sdk.exchangeMobile("13800000001", pwd, "13900000002", LoginServer.smsCode("13900000002"), "",
                (code, info) -> exchanged.set(new Object[]{code, info}));
        assertEquals(0, await(exchanged)[0]);
        // The regex rejects the unbind request if either the password or the code appears in its
        // URL query.
        assertFalse(last("/open/v6/user/unbindMobile").query.matches(".*(passwd|vcode).*"));

        AtomicReference<Object[]> state = new AtomicReference<>();
        // The result argument is a JSONObject, and its mobile field must now hold the new number.
        sdk.checkUserIsBindMobile(userId, (code, result, msg) -> state.set(new Object[]{code, result}));
        assertEquals(0, await(state)[0]);
        assertEquals("13900000002", ((JSONObject) state.get()[1]).getString("mobile"));
        // The locally stored last-login record must follow the exchange as well, not only the
        // server.
        assertEquals("13900000002", LocalDataManager.getIns().getLastLoginInfo().getPhone());
    }

    @Test
    public void smsCodeLogsInANewPhoneAccount() throws Exception {
        // No login happens first: the code is requested for a number that has no account yet.
        AtomicReference<Object[]> sent = new AtomicReference<>();
        SDKAPI.getIns().requestLoginVerifyCode("13700000003", (code, t, msg) -> sent.set(new Object[]{code, msg}));
        assertEquals(0, await(sent)[0]);

        AtomicReference<Object[]> login = new AtomicReference<>();
        SDKAPI.getIns().loginByVerifyCode("13700000003", LoginServer.smsCode("13700000003"),
                (code, json) -> login.compareAndSet(null, new Object[]{code, json}));
        assertEquals(0, await(login)[0]);
        JSONObject account = new JSONObject((String) login.get()[1]).getJSONObject("result");
        // A mobile field equal to the number shows that an account was created for it.
        assertEquals("13700000003", account.getString("mobile"));
    }

    /**
     * Shared wait for every callback in this class: waits up to 10000 ms, fails with "no callback"
     * if the value is still null, and returns the whole array so callers read the code at index 0.
     */
    private static Object[] await(AtomicReference<Object[]> result) throws InterruptedException {
        waitFor(() -> result.get() != null, 10000);
        assertNotNull("no callback", result.get());
        return result.get();
    }
}
