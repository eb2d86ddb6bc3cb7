package com.alritra.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.SDKBufDir;
import com.calrivik.log.ebarton.BaseUrl;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.Collector;
import standin.LoginServer;
import standin.PayServer;
import standin.StandInServer;

/**
 * The pay jobs as the game calls them through SDKAPI, with a guest logged in, against the
 * stand-in server and the Xiaomi stand-in (signed in; billing answers as a test sets it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKPayJobTest {

    private StandInServer server;
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        LoginServer.install(server);
        PayServer.install(server);
        Collector.on(server);
        System.setProperty(BaseUrl.SETTING, server.url());
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        previous = Thread.getDefaultUncaughtExceptionHandler();
        SDKAPI.getIns().onApplicationCreate(app);
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(SDKBufDir.GetBufDir("tuyooddz"), "tuyoodanjidoudizhu_123456");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "config.txt"))) {
            w.write(new JSONObject().put("loginurl", server.url()).toString());
        }
        SDKAPI.getIns().init(act);
        SDKAPI.getIns().lightModeEnable();
        AtomicReference<String> login = new AtomicReference<>();
        SDKAPI.getIns().login(new SDKCallBack.Login() {
            @Override
            public void callback(int code, String json) {
                login.compareAndSet(null, code + "");
            }
        });
        waitFor(() -> login.get() != null, 10000);
        assertEquals("0", login.get());
        MiCommplatform.getInstance().setAccount("mi1001", "session-mi1001");
    }

    @After
    public void tearDown() {
        MiCommplatform.getInstance().setAccount(null, null);
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** Runs the main looper in short steps until the condition holds or the time is up. */
    private static void waitFor(java.util.function.BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static SDKCallBack.Pay recorder(List<String[]> into) {
        return new SDKCallBack.Pay() {
            @Override
            public void callback(int code, String json) {
                into.add(new String[]{String.valueOf(code), json});
            }
        };
    }

    private StandInServer.Request last(String path) {
        for (int i = server.requests.size() - 1; i >= 0; i--) {
            if (server.requests.get(i).path.endsWith(path)) {
                return server.requests.get(i);
            }
        }
        return null;
    }

    @Test
    public void unpaidOrderIsCancelledAndTheGameToldSo() throws Exception {
        List<String[]> results = new CopyOnWriteArrayList<>();
        SDKAPI.getIns().pay("diamond_60", "60钻石", "1", recorder(results), "G-cancel");
        waitFor(() -> !results.isEmpty() && last("/open/v4/pay/cancelOrder") != null, 10000);

        assertEquals(1, results.size());
        assertEquals(String.valueOf(SDKCallBack.Pay.PAY_CODE_CANCEL), results.get(0)[0]);
        String order = PayServer.orderOf("G-cancel");
        assertNotNull(order);
        assertEquals(order, last("/open/v4/pay/cancelOrder").params.get("platformOrderId"));
        // cancelled on the server: it can no longer be paid
        assertTrue(!PayServer.markPaid(order));
    }

    @Test
    public void paidOrderSucceedsOnceAndItsDiamondsAreSpentBeforeCharging() throws Exception {
        List<String[]> results = new CopyOnWriteArrayList<>();
        MiCommplatform.getInstance().setNextPayResult(0);
        SDKAPI.getIns().pay("diamond_60", "60钻石", "1", recorder(results), "G-paid");
        waitFor(() -> last("/open/v4/pay/queryOrder") != null, 10000);
        // the channel said paid, but the server has not confirmed yet
        assertTrue(results.isEmpty());

        assertTrue(PayServer.markPaid(PayServer.orderOf("G-paid")));
        waitFor(() -> !results.isEmpty(), 10000);
        waitFor(() -> false, 2500);

        assertEquals(1, results.size());
        assertEquals("0", results.get(0)[0]);
        JSONObject result = new JSONObject(results.get(0)[1]).getJSONObject("result");
        assertEquals("success", result.getString("action"));
        assertEquals("G-paid", result.getJSONObject("consumemo").getString("appInfo"));
        assertEquals(SDKWrapper.getInstance().getUid(), result.getJSONObject("consumemo").getString("userId"));

        // the 60 paid-in diamonds buy 6 undo cards (10 each) from the server's consume reply
        results.clear();
        SDKAPI.getIns().consumeDiamond("undo_card", "悔棋卡", "6", recorder(results), "G-spend");
        waitFor(() -> !results.isEmpty(), 10000);
        assertEquals("0", results.get(0)[0]);
        JSONObject spent = new JSONObject(results.get(0)[1]);
        assertEquals("consume", spent.getString("cmd"));
        assertEquals("0", spent.getJSONObject("result").getString("leftCoin"));
        assertEquals(null, PayServer.orderOf("G-spend"));

        // none left: the consume turns into a charge, an order for money the player then cancels
        results.clear();
        SDKAPI.getIns().consumeDiamond("undo_card", "悔棋卡", "1", recorder(results), "G-short");
        waitFor(() -> !results.isEmpty(), 10000);
        assertNotNull(PayServer.orderOf("G-short"));
        assertEquals(String.valueOf(SDKCallBack.Pay.PAY_CODE_CANCEL), results.get(0)[0]);
    }
}
