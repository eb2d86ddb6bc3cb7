/*
 * STAND-IN: the analytics collector's endpoint, which cannot be had here.
 * Registered on the stand-in server at /ga/track: it takes the SDK's JSON array of events, keeps
 * each event and answers how many it received. A test may ask it to fail the next request.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Collector {

    public static final String PATH = "/ga/track";

    private static Collector installed;

    private final List<JSONObject> events = new ArrayList<>();
    private boolean failNext;
    private int failed;

    private Collector() {
    }

    /** Registers the collector on the server once and returns it. */
    public static synchronized Collector on(StandInServer server) {
        if (installed == null) {
            installed = new Collector();
            server.route(PATH, installed::receive);
        }
        return installed;
    }

    private synchronized String receive(StandInServer.Request request) throws Exception {
        if (failNext) {
            failNext = false;
            failed++;
            notifyAll();
            throw new IllegalStateException("collector told to fail this request");
        }
        JSONArray batch = new JSONArray(request.body);
        for (int i = 0; i < batch.length(); i++) {
            events.add(batch.getJSONObject(i));
        }
        notifyAll();
        return new JSONObject().put("code", 0).put("received", batch.length()).toString();
    }

    /** The next request answers 500 and its events are not kept. */
    public synchronized void failNext() {
        failNext = true;
    }

    /** Waits until a request has been failed since the last call; false on timeout. */
    public synchronized boolean awaitFailure(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (failed == 0 && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        boolean seen = failed > 0;
        failed = 0;
        return seen;
    }

    /** Waits for the first received event with this name; null on timeout. */
    public synchronized JSONObject await(String event, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            for (JSONObject e : events) {
                if (event.equals(e.optString("event"))) {
                    return e;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
    }
}
