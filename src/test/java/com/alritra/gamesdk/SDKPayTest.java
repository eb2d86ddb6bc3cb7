/*
 * Tests the pay, diamond-consume and charge paths SDKAPI gives the game. PayServer routes are
 * installed on the shared StandInServer, a guest is logged in, and MiCommplatform holds an account
 * whose next pay result each test may set. After a channel pay, the SDK polls queryOrder until
 * PayServer marks the order paid or failed, and only then calls the game back. Because the server
 * serves the whole run, setUp records mark and since() ignores earlier requests, while count()
 * tallies every request on a path. Dialog tests find the shown AlriTraPayTypeDialog and click its
 * buttons by pay-type text.
 */
package com.alritra.gamesdk;

import static host.TestHost.last;
import static host.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.view.AlriTraPayTypeDialog;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.TestHost;
import standin.PayServer;
import standin.StandInServer;

/**
 * The pay calls as the game makes them through SDKAPI, with a guest logged in, against the
 * stand-in server and the Xiaomi stand-in (signed in; billing answers as a test sets it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKPayTest {

    /**
     * Default uncaught-exception handler from before startSdk; tearDown restores it.
     */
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
        // Every test needs a logged-in guest, so a failed login stops setUp here.
        assertEquals("0", TestHost.login()[0]);
        // Gives MiCommplatform a signed-in account; tearDown clears it with nulls so it does not
        // carry into the next test.
        MiCommplatform.getInstance().setAccount("mi1001", "session-mi1001");
        // Requests before this point, including the guest login's, are excluded by since().
        mark = server.requests.size();
    }

    @After
    public void tearDown() {
        MiCommplatform.getInstance().setAccount(null, null);
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /**
     * Records every callback, not just the first, so tests can check that a result came exactly
     * once; callers pass a CopyOnWriteArrayList because callbacks may arrive on other threads.
     */
    private static SDKCallBack.Pay recorder(List<String[]> into) {
        return new SDKCallBack.Pay() {
            @Override
            public void callback(int code, String json) {
                into.add(new String[]{String.valueOf(code), json});
            }
        };
    }

    @Test
    public void paidOrderSucceedsOnceAndItsDiamondsAreSpentBeforeCharging() throws Exception {
        List<String[]> results = new CopyOnWriteArrayList<>();
        // The channel will report success for the next pay call.
        MiCommplatform.getInstance().setNextPayResult(0);
        SDKAPI.getIns().pay("diamond_60", "60钻石", "1", recorder(results), "G-paid");
        // A queryOrder after mark shows the order was placed and polling has started.
        waitFor(() -> since("/open/v4/pay/queryOrder") != null, 10000);
        // the channel said paid, but the server has not confirmed yet
        assertTrue(results.isEmpty());
        // one query fails on the server; polling goes on
        long queries = count("/open/v4/pay/queryOrder");
        StandInServer server = StandInServer.start();
        // One-shot fault: the handler first restores PayServer.queryOrder for later calls and then
        // throws, so exactly the next query fails.
        server.route("/open/v4/pay/queryOrder", r -> {
            server.route("/open/v4/pay/queryOrder", PayServer::queryOrder);
            throw new IllegalStateException("server busy");
        });
        waitFor(() -> count("/open/v4/pay/queryOrder") > queries + 1, 10000);

        // orderOf looks up the order placed with this appInfo; markPaid must report that it
        // updated it.
        assertTrue(PayServer.markPaid(PayServer.orderOf("G-paid")));
        waitFor(() -> !results.isEmpty(), 10000);
        // A condition that never holds waits the full 2500 ms, giving any duplicate callback time
        // to arrive before the size check.
        waitFor(() -> false, 2500);

        assertEquals(1, results.size());
        assertEquals("0", results.get(0)[0]);
        JSONObject result = new JSONObject(results.get(0)[1]).getJSONObject("result");
        assertEquals("success", result.getString("action"));
        assertEquals("G-paid", result.getJSONObject("consumemo").getString("appInfo"));
        // The consumemo echoes the appInfo the game passed and the logged-in uid.
        assertEquals(SDKWrapper.getInstance().getUid(), result.getJSONObject("consumemo").getString("userId"));

        // the 60 paid-in diamonds buy 6 undo cards (10 each) from the server's consume reply
        results.clear();
        SDKAPI.getIns().consumeDiamond("undo_card", "悔棋卡", "6", recorder(results), "G-spend");
        waitFor(() -> !results.isEmpty(), 10000);
        assertEquals("0", results.get(0)[0]);
        JSONObject spent = new JSONObject(results.get(0)[1]);
        assertEquals("consume", spent.getString("cmd"));
        assertEquals("0", spent.getJSONObject("result").getString("leftCoin"));
        // The diamonds covered the purchase, so no pay order exists for G-spend.
        assertEquals(null, PayServer.orderOf("G-spend"));

        // none left: the consume turns into a charge, an order for money the player then cancels
        results.clear();
        // The balance is now zero; no setNextPayResult precedes this call, and the callback
        // reports PAY_CODE_CANCEL while an order for G-short exists.
        SDKAPI.getIns().consumeDiamond("undo_card", "悔棋卡", "1", recorder(results), "G-short");
        waitFor(() -> !results.isEmpty(), 10000);
        assertNotNull(PayServer.orderOf("G-short"));
        assertEquals(String.valueOf(SDKCallBack.Pay.PAY_CODE_CANCEL), results.get(0)[0]);
    }

    @Test
    public void paidByTheChannelButFailedOnTheServerFailsOnce() throws Exception {
        List<String[]> results = new CopyOnWriteArrayList<>();
        MiCommplatform.getInstance().setNextPayResult(0);
        SDKAPI.getIns().pay("diamond_60", "60钻石", "1", recorder(results), "G-failed");
        waitFor(() -> since("/open/v4/pay/queryOrder") != null, 10000);

        // The channel reported success, but the server marks the order failed with a message; the
        // game must get a failure, not a success.
        assertTrue(PayServer.markFailed(PayServer.orderOf("G-failed"), "支付未到账"));
        waitFor(() -> !results.isEmpty(), 10000);
        // Same 2500 ms grace as in the paid test, then exactly one failure must have arrived.
        waitFor(() -> false, 2500);

        assertEquals(1, results.size());
        assertEquals(String.valueOf(SDKCallBack.Pay.PAY_CODE_FAILED), results.get(0)[0]);
        assertEquals("fail", new JSONObject(results.get(0)[1]).getJSONObject("result").getString("action"));
    }

    private int mark;

    /** The last request on that path since the test began (the server serves the whole run); null when none. */
    private StandInServer.Request since(String path) {
        StandInServer.Request r = last(path);
        // lastIndexOf finds the matched request in the full log; with mark 37, a match at index 40
        // is kept and one at index 12 gives null.
        return r != null && StandInServer.start().requests.lastIndexOf(r) >= mark ? r : null;
    }

    /** How many requests on that path the server has served. */
    private static long count(String path) {
        // Counts over the whole log since the server started, so callers compare against a count
        // read earlier.
        return StandInServer.start().requests.stream().filter(r -> path.equals(r.path)).count();
    }

    /** The pay-type dialog's button for a pay type. */
    private static View typeButton(Dialog dialog, String paytype) {
        // The container id is resolved by name through getIdentifier rather than a compile-time R
        // constant.
        ViewGroup types = dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("sdk_pay_types", "id", dialog.getContext().getPackageName()));
        for (int i = 0; i < types.getChildCount(); i++) {
            // Each child is cast to TextView and matched on its text, the pay-type key such as
            // "alipay"; a child that is not a TextView would throw ClassCastException.
            if (paytype.contentEquals(((TextView) types.getChildAt(i)).getText())) {
                return types.getChildAt(i);
            }
        }
        throw new AssertionError("no button for " + paytype);
    }

    /** The pay-type dialog shown since the test began (other dialogs, e.g. loading, come after it); null when none. */
    private AlriTraPayTypeDialog payTypeDialog() {
        // Returns the first still-showing AlriTraPayTypeDialog among those ShadowDialog recorded;
        // dismissed ones are skipped, so a closed dialog reads as null.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlriTraPayTypeDialog && d.isShowing()) {
                return (AlriTraPayTypeDialog) d;
            }
        }
        return null;
    }

    @Test
    public void payTypeChosenInTheDialogIsOrderedAndPaid() throws Exception {
        List<String[]> results = new CopyOnWriteArrayList<>();
        SDKAPI.getIns().pay("diamond_300", "300钻石", "1", recorder(results), "G-choose");
        waitFor(() -> payTypeDialog() != null, 10000);
        AlriTraPayTypeDialog dialog = payTypeDialog();
        // the default type was launched with the dialog; the player cancels it and stays in the dialog
        waitFor(() -> since("/open/v4/pay/cancelOrder") != null, 10000);
        // The order of the cancelled first attempt; the pay started by the click must get a
        // different one.
        String cancelled = PayServer.orderOf("G-choose");
        assertTrue(results.isEmpty() && dialog.isShowing());

        MiCommplatform.getInstance().setNextPayResult(0);
        // Clicking the type places a fresh order with that chargeType, which is then polled like
        // any pay.
        typeButton(dialog, "xiaomi.common").performClick();
        waitFor(() -> since("/open/v4/pay/queryOrder") != null, 10000);
        String order = PayServer.orderOf("G-choose");
        assertTrue(!order.equals(cancelled));
        // The latest order request after mark is the one the click made.
        assertEquals("xiaomi.common", since("/open/v4/pay/order").params.get("chargeType"));
        assertTrue(PayServer.markPaid(order));
        waitFor(() -> !results.isEmpty(), 10000);

        assertEquals(1, results.size());
        assertEquals("0", results.get(0)[0]);
        // The successful pay also closes the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void payTypeWithoutChannelSdkFailsAndClosingTheDialogCancels() throws Exception {
        List<String[]> results = new CopyOnWriteArrayList<>();
        SDKAPI.getIns().pay("diamond_300", "300钻石", "1", recorder(results), "G-close");
        waitFor(() -> payTypeDialog() != null, 10000);
        AlriTraPayTypeDialog dialog = payTypeDialog();
        waitFor(() -> since("/open/v4/pay/cancelOrder") != null, 10000);

        // no channel SDK serves alipay in this build: ThirdSDKWrapper answers, no order is made
        typeButton(dialog, "alipay").performClick();
        waitFor(() -> !results.isEmpty(), 10000);
        // The answer is a cancel with a plain-text message, not JSON, and no order is placed: the
        // latest order is still the default type's.
        assertEquals(String.valueOf(SDKCallBack.Pay.PAY_CODE_CANCEL), results.get(0)[0]);
        assertEquals("pay type [alipay] not exist", results.get(0)[1]);
        assertEquals("xiaomi.common", since("/open/v4/pay/order").params.get("chargeType"));

        results.clear();
        // The close image is found by its id name, like the type container; closing reports a
        // cancel and dismisses the dialog.
        dialog.findViewById(dialog.getContext().getResources()
                .getIdentifier("sdk_image_close", "id", dialog.getContext().getPackageName())).performClick();
        waitFor(() -> !results.isEmpty(), 10000);
        assertEquals(String.valueOf(SDKCallBack.Pay.PAY_CODE_CANCEL), results.get(0)[0]);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void chargeGivesProductAndTypesAndPayNewPaysWithTheTypeChosen() throws Exception {
        PayEventData.PayReq req = new PayEventData.PayReq();
        req.prodId = "diamond_300";
        req.prodName = "300钻石";
        req.appInfo = "G-new";
        List<String[]> charged = new CopyOnWriteArrayList<>();
        // charge answers with product info, which parses into ProductInfoResult; this product
        // offers two pay types.
        SDKAPI.getIns().charge(req, (code, json) -> charged.add(new String[]{String.valueOf(code), json}));
        waitFor(() -> !charged.isEmpty(), 10000);
        assertEquals("0", charged.get(0)[0]);
        ProductInfoResult product = new ProductInfoResult().parse(new JSONObject(charged.get(0)[1]));
        assertEquals(2, product.productInfo.types.size());

        // the game pays with a type it picked: straight to the channel, no pay-type dialog
        PayEventData.PayData data = new PayEventData.PayData();
        data.payReq = req;
        data.productInfo = product.productInfo;
        List<String[]> results = new CopyOnWriteArrayList<>();
        // The second type in the returned list; with no channel SDK for it, the answer comes at
        // once.
        PayType alipay = product.productInfo.types.get(1);
        SDKAPI.getIns().payNew(data, alipay, recorder(results));
        // No wait is needed: the -1 code is delivered synchronously inside payNew.
        assertEquals("-1", results.get(0)[0]);

        results.clear();
        MiCommplatform.getInstance().setNextPayResult(0);
        // The first type goes through the channel, with its pay result set to success.
        SDKAPI.getIns().payNew(data, product.productInfo.types.get(0), recorder(results));
        waitFor(() -> since("/open/v4/pay/queryOrder") != null, 10000);
        // payNew tags its order request with sdk_interface_type=new_pay.
        assertEquals("new_pay", since("/open/v4/pay/order").params.get("sdk_interface_type"));
        assertTrue(PayServer.markPaid(PayServer.orderOf("G-new")));
        waitFor(() -> !results.isEmpty(), 10000);
        assertEquals("0", results.get(0)[0]);
        // No pay-type dialog is ever shown, because payNew takes the type from the game.
        assertEquals(null, payTypeDialog());
    }

    @Test
    public void aCancelledPaySwitchesToTheOtherEqualTypeOnce() throws Exception {
        // the channel serves a second pay type of equal rank
        PaySDKs.get().regist("xiaomi.quick", PaySDKs.get().getSDK("xiaomi.common"));
        long orders = count("/open/v4/pay/order");
        // Results are not checked; only the orders counted below matter.
        SDKAPI.getIns().pay("diamond_680", "680钻石", "1", recorder(new CopyOnWriteArrayList<>()), "G-switch");
        // a third order would be a switch back to the first type
        waitFor(() -> count("/open/v4/pay/order") - orders > 2, 3000);
        // Exactly two orders: the first type, then one switch.
        assertEquals(2, count("/open/v4/pay/order") - orders);
        // The last order went to the type switched to.
        assertEquals("xiaomi.quick", since("/open/v4/pay/order").params.get("chargeType"));
    }

    @Test
    public void payWithAnotherUidOrWithoutNetworkAnswersAtOnce() throws Exception {
        List<String[]> results = new CopyOnWriteArrayList<>();
        // This overload takes an explicit uid before appInfo; a uid other than the logged-in one
        // gets code 3 synchronously.
        SDKAPI.getIns().pay("diamond_60", "60钻石", "1", "another-uid", "G-uid", recorder(results));
        assertEquals("3", results.get(0)[0]);

        ConnectivityManager cm = (ConnectivityManager) SDKWrapper.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device looks offline to the SDK.
        shadowOf(cm).setActiveNetworkInfo(null);
        SDKAPI.getIns().pay("diamond_60", "60钻石", "1", SDKWrapper.getInstance().getUid(), "G-net", recorder(results));
        // -2 for no network, again delivered synchronously.
        assertEquals("-2", results.get(1)[0]);
        assertEquals(null, PayServer.orderOf("G-uid"));
        // No getPaytype since mark, so neither pay reached the server.
        assertEquals(null, since("/open/v4/pay/getPaytype"));
    }
}
