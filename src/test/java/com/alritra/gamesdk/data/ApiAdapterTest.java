/*
 * Checks the HTTP layer under SDKAPI. ApiHelper's GET and ApiAdapter's POST go to a /util/echo
 * route that returns the method and the name and empty parameters it received, and a further test
 * checks ApiAdapter's fallback from a failing URL to a backup list. setUp sets http.agent when the
 * JVM lacks it, installs the route, and points the SDK at the server. Replies arrive as rx
 * Observables delivered on the main looper, so await pumps that looper until a reply or an error
 * arrives or fifteen seconds pass.
 */
package com.alritra.gamesdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKWrapper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import standin.StandInServer;

/**
 * ApiAdapter's GET and POST reach the server and the reply comes back; a failing URL falls back to the backup URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiAdapterTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // The Android runtime sets http.agent for every app (SDKWrapper builds its User-Agent from it).
        if (System.getProperty("http.agent") == null) {
            System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        }
        // The echo route copies the request's method and its name and empty values into the reply,
        // so tests can check exactly what was sent.
        server = StandInServer.start().route("/util/echo", r -> new JSONObject()
                .put("result", new JSONObject().put("code", 0).put("method", r.method)
                        .put("name", r.params.get("name")).put("empty", r.params.get("empty")))
                .toString());
        // Points the SDK at this server; the tests still pass full URLs built from server.url().
        SDKAPI.getIns().updateServer(server.url());
    }

    @Test
    public void getGoesThroughApiHelperAndComesBack() throws Exception {
        Bundle params = new Bundle();
        params.putString("name", "chess");
        // A null value must not be dropped: the echo shows it reached the server as an empty
        // string.
        params.putString("empty", null);
        // server.url() ends in a slash, so the path is appended directly; the last two arguments
        // are passed as given.
        JSONObject reply = await(ApiHelper.getInstance().get(server.url() + "util/echo", params, true, null));
        JSONObject result = reply.getJSONObject("result");
        assertEquals("GET", result.getString("method"));
        assertEquals("chess", result.getString("name"));
        assertEquals("", result.getString("empty"));
    }

    @Test
    public void postSendsTheForm() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "board");
        // getRetrofit(false) supplies the Retrofit instance the Api interface is created from.
        JSONObject reply = await(ApiAdapter.Builder.anApiAdapter().withUrl(server.url() + "util/echo").withMap(map)
                .withApi(SDKWrapper.getInstance().getRetrofit(false).create(ApiHelper.Api.class)).build().post());
        assertEquals("POST", reply.getJSONObject("result").getString("method"));
        assertEquals("board", reply.getJSONObject("result").getString("name"));
    }

    @Test
    public void failingUrlFallsBackToBackup() throws Exception {
        List<String> backup = new ArrayList<>(Collections.singletonList(server.url() + "util/echo"));
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "backup");
        // no-such-path has no route, so that request fails; with zero retries the adapter moves
        // straight to the backup URL, which is the echo route.
        JSONObject reply = await(ApiAdapter.Builder.anApiAdapter().withUrl(server.url() + "util/no-such-path")
                .withBackup(backup).withRetryTimes(0).withMap(map)
                .withApi(SDKWrapper.getInstance().getRetrofit(false).create(ApiHelper.Api.class)).build().get());
        assertEquals("backup", reply.getJSONObject("result").getString("name"));
    }

    /** Replies are delivered on the main looper; run it until the request is answered. */
    private static JSONObject await(Observable<JSONObject> observable) throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The observable runs on subscribe, and the two references record a reply or an error.
        observable.subscribe(reply::set, error::set);
        long end = System.currentTimeMillis() + 15000;
        // idle runs queued main-looper tasks and the 10 ms sleep gives other threads time to post
        // the reply; the loop ends on a reply, an error or the deadline.
        while (reply.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (error.get() != null) {
            // An error becomes the test failure, with its cause attached.
            throw new AssertionError("request failed", error.get());
        }
        assertNotNull("no reply", reply.get());
        return reply.get();
    }
}
