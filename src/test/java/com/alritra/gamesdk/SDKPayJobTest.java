package com.alritra.gamesdk;

import static host.TestHost.last;
import static host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.TestHost;
import standin.PayServer;
import standin.StandInServer;

/**
 * The pay jobs as the game calls them through SDKAPI, with a guest logged in, against the
 * stand-in server and the Xiaomi stand-in (signed in; billing answers as a test sets it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKPayJobTest {

    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() throws Exception {
        StandInServer server = TestHost.server();
        PayServer.install(server);
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Activity act = TestHost.startSdk();
        TestHost.cacheServer(server.url());
        SDKAPI.getIns().init(act);
        SDKAPI.getIns().lightModeEnable();
        assertEquals("0", TestHost.login()[0]);
        MiCommplatform.getInstance().setAccount("mi1001", "session-mi1001");
    }

    @After
    public void tearDown() {
        MiCommplatform.getInstance().setAccount(null, null);
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private static SDKCallBack.Pay recorder(List<String[]> into) {
        return new SDKCallBack.Pay() {
            @Override
            public void callback(int code, String json) {
                into.add(new String[]{String.valueOf(code), json});
            }
        };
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
