package com.alritra.gamesdk.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.ResourceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import host.TestHost;
import standin.LoginServer;
import standin.StandInServer;

/**
 * The login screens as a player meets them: the game calls SDKAPI (not in light mode, so
 * the SDK shows its own screens), the screen the SDK starts is run, its fields filled by id and
 * its buttons clicked, and the game's login callback is checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginScreensTest {

    private static final String PHONE = "13800138000";

    private Thread.UncaughtExceptionHandler previous;
    /** What the game's login callback received, in order: {code, json}. */
    private final List<String[]> logins = new CopyOnWriteArrayList<>();
    /**
     * Callbacks may arrive on another thread than the test, which reads the list while waiting;
     * hence the copy-on-write list.
     */
    private final SDKCallBack.Login game = new SDKCallBack.Login() {
        @Override
        public void callback(int code, String json) {
            logins.add(new String[]{String.valueOf(code), json});
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer server = TestHost.server();
        // Saved before the SDK starts, because the SDK replaces the default crash handler.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Activity act = TestHost.startSdk();
        // The address is cached before init, so the SDK's requests reach this test's server.
        TestHost.cacheServer(server.url());
        SDKAPI.getIns().init(act);
        // With light mode off, the SDK shows its own login screens, which these tests drive.
        SDKWrapper.getInstance().setLightMode(false);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // The result of TestHost.waitFor is ignored here, so a timeout after 10 seconds shows up
        // as the next assertion failing.
        TestHost.waitFor(done, 10000);
    }

    /** Runs the screen the SDK started last, which must be of the given class. */
    private static <T extends Activity> T started(Class<T> cls) throws Exception {
        // peek waits without consuming. getNext then takes the intent off the queue, so each
        // started screen is taken once and the next call sees the next screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from the SDK's own intent, so its extras reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity screen, String id, String text) {
        ((TextView) screen.findViewById(ResourceUtil.getId(screen, id))).setText(text);
    }

    private static void click(Activity screen, String id) {
        // performClick returns false when the view has no click listener; the message names the
        // id.
        assertTrue(id, screen.findViewById(ResourceUtil.getId(screen, id)).performClick());
    }

    /** On the phone screen: the phone, the code it was sent, submit. */
    public static void smsLogin(Activity phoneScreen, String phone) throws Exception {
        type(phoneScreen, "sdk_phone", phone);
        click(phoneScreen, "sdk_get_code");
        // The code is read from what the server recorded for this phone, once the get-code request
        // has reached it.
        waitFor(() -> LoginServer.smsCode(phone) != null);
        type(phoneScreen, "sdk_code", LoginServer.smsCode(phone));
        click(phoneScreen, "sdk_submit");
    }

    private String[] lastLogin(int count) throws Exception {
        waitFor(() -> logins.size() >= count);
        // Exactly count callbacks: an extra or duplicate callback fails here.
        assertEquals(count, logins.size());
        return logins.get(count - 1);
    }

    @Test
    public void smsLoginThenLogoutShowsTheChooserAndSwitchAccountListsBoth() throws Exception {
        // a device the server gives no login way: the SDK offers its chooser
        LoginServer.setNewDeviceWay("");
        SDKAPI.getIns().login(game);
        AlriTraPreLoginAct chooser = started(AlriTraPreLoginAct.class);
        click(chooser, "sdk_account_login");
        AlriTraLoginAct phoneScreen = started(AlriTraLoginAct.class);
        // the server's config has account on: password login is offered
        assertEquals(View.VISIBLE, phoneScreen.findViewById(ResourceUtil.getId(phoneScreen, "sdk_pwd_login")).getVisibility());
        smsLogin(phoneScreen, PHONE);

        // Callback 1 is the SMS login: code 0, with the account under "result".
        String[] login = lastLogin(1);
        assertEquals("0", login[0]);
        JSONObject account = new JSONObject(login[1]).getJSONObject("result");
        assertEquals(PHONE, account.getString("mobile"));
        assertEquals(account.getString("userId"), SDKWrapper.getInstance().getUid());
        // Both the phone screen and the chooser under it close after the login.
        assertTrue(phoneScreen.isFinishing() && chooser.isFinishing());

        // logout: the game hears 3 and the chooser is shown; a new login, under a config with
        // account off, shows it too
        SDKAPI.getIns().logout();
        // Logout is callback 2, with code 3. The chooser it shows is consumed here, so the next
        // started() gets the one from the new login.
        assertEquals("3", lastLogin(2)[0]);
        started(AlriTraPreLoginAct.class);
        LoginServer.setAccountLogin(false);
        SDKAPI.getIns().login(game);
        chooser = started(AlriTraPreLoginAct.class);

        // the chooser's guest way: a second account on this device
        ViewGroup ways = chooser.findViewById(ResourceUtil.getId(chooser, "sdk_ways"));
        assertTrue(ways.getChildAt(0).performClick());
        String guestId = new JSONObject(lastLogin(3)[1]).getJSONObject("result").getString("userId");
        // The guest login must make a different user from the phone account.
        assertTrue(!guestId.equals(account.getString("userId")));

        // switch account lists both; the phone account, logged out (no token), is asked its
        // SMS code again on the phone screen, filled in with its number
        SDKAPI.getIns().switchAccount(game);
        AlriTraSwitchAccount list = started(AlriTraSwitchAccount.class);
        ViewGroup accounts = list.findViewById(ResourceUtil.getId(list, "sdk_accounts"));
        // Two entries, the phone account and the guest, each listed once.
        assertEquals(2, accounts.getChildCount());
        for (int i = 0; i < accounts.getChildCount(); i++) {
            if (((TextView) accounts.getChildAt(i)).getText().toString().contains(PHONE)) {
                // Only the entry whose text holds the phone number is clicked.
                accounts.getChildAt(i).performClick();
            }
        }
        phoneScreen = started(AlriTraLoginAct.class);
        assertEquals(PHONE, ((TextView) phoneScreen.findViewById(ResourceUtil.getId(phoneScreen, "sdk_phone"))).getText().toString());
        // The password link is hidden now, because account login was turned off above.
        assertEquals(View.GONE, phoneScreen.findViewById(ResourceUtil.getId(phoneScreen, "sdk_pwd_login")).getVisibility());
        smsLogin(phoneScreen, PHONE);
        String[] switched = lastLogin(4);
        assertEquals("0", switched[0]);
        // The switch lands back on the phone account's userId.
        assertEquals(account.getString("userId"), new JSONObject(switched[1]).getJSONObject("result").getString("userId"));
    }

    /** The chooser shown by the SDK, then its phone login. */
    private AlriTraLoginAct phoneScreenFromChooser() throws Exception {
        click(started(AlriTraPreLoginAct.class), "sdk_account_login");
        return started(AlriTraLoginAct.class);
    }

    /** From the phone screen's "password login" link, which password login allowed shows. */
    private AlriTraPwdLoginAct passwordScreen() throws Exception {
        // Logs out first so the chooser is shown again. Each call adds one logout callback, which
        // is why the counts below skip a number.
        SDKAPI.getIns().logout();
        AlriTraLoginAct phoneScreen = phoneScreenFromChooser();
        View link = phoneScreen.findViewById(ResourceUtil.getId(phoneScreen, "sdk_pwd_login"));
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        return started(AlriTraPwdLoginAct.class);
    }

    @Test
    public void forgottenPasswordIsResetThenLogsInOnThePasswordScreen() throws Exception {
        LoginServer.setNewDeviceWay("");
        SDKAPI.getIns().login(game);
        smsLogin(phoneScreenFromChooser(), PHONE);
        String userId = new JSONObject(lastLogin(1)[1]).getJSONObject("result").getString("userId");

        // password screen → forgotten → reset by SMS code: the new password logs in at once
        click(passwordScreen(), "sdk_forget_pwd");
        AlriTraResetPwdAct reset = started(AlriTraResetPwdAct.class);
        type(reset, "sdk_pwd", "newPass88");
        // The reset screen uses the same ids as the phone screen, so smsLogin fills it the same
        // way.
        smsLogin(reset, PHONE);
        // Callback 3: the logout inside passwordScreen was callback 2.
        String[] afterReset = lastLogin(3);
        assertEquals("0", afterReset[0]);
        assertEquals(userId, new JSONObject(afterReset[1]).getJSONObject("result").getString("userId"));
        // The new password must not appear in the query of the change-password request.
        assertFalse(TestHost.last("/open/v4/user/changePassword").query.contains("newPass88"));

        // next time: the phone and that password on the password screen
        AlriTraPwdLoginAct pwdScreen = passwordScreen();
        type(pwdScreen, "sdk_account", PHONE);
        type(pwdScreen, "sdk_pwd", "newPass88");
        click(pwdScreen, "sdk_submit");
        // Callback 5: the second logout was callback 4.
        String[] login = lastLogin(5);
        assertEquals("0", login[0]);
        assertEquals(userId, new JSONObject(login[1]).getJSONObject("result").getString("userId"));
        assertTrue(pwdScreen.isFinishing());

        // a reset screen left while its request runs hears nothing more of it
        click(passwordScreen(), "sdk_forget_pwd");
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The reset screen is built here through a controller so it can be destroyed while its
        // request is still running.
        ActivityController<AlriTraResetPwdAct> left = Robolectric.buildActivity(AlriTraResetPwdAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        type(left.get(), "sdk_pwd", "newPass99");
        smsLogin(left.get(), PHONE);
        // Destroyed before the reply arrives; no callback may follow it.
        left.destroy();
        int heard = logins.size();
        // Waits up to 3 seconds for a callback that must not come, then checks the count is
        // unchanged.
        TestHost.waitFor(() -> logins.size() > heard, 3000);
        assertEquals(heard, logins.size());
    }
}
