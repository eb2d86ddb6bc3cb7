/*
 * Every event is written to the local store before any network work. A single daemon thread then
 * drains the store: it reads up to 50 of the oldest rows, POSTs them, and deletes up to the last
 * id on success. It stops at the first failure, so unsent rows wait until the next enqueue starts
 * a new drain.
 */
package com.calrivik.log.message;

import android.content.Context;

import com.calrivik.log.adapter.DbAdapter;
import com.calrivik.log.utils.GASDKLog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 事件先存入本地数据库，再在后台线程按顺序 POST 到采集服务器（baseUrl + "ga/track"，JSON 数组）。
 * 发送成功的事件从数据库删除；失败时保留，下次发送时一起补发。
 */
public class AnalyticsMessages {

    private static final String TRACK_PATH = "ga/track";
    private static final int BATCH_SIZE = 50;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static AnalyticsMessages sInstance;

    private final DbAdapter mDbAdapter;
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * A single thread keeps batches in order and stops two drains from posting the same rows. It
     * is a daemon thread, so it never keeps the process alive.
     */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "gasdk-sender");
        thread.setDaemon(true);
        return thread;
    });
    private volatile String mBaseUrl;

    private AnalyticsMessages(Context context) {
        mDbAdapter = DbAdapter.getInstance(context, context.getPackageName());
    }

    /**
     * Only the first context is used; later calls return the same instance.
     */
    public static synchronized AnalyticsMessages getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsMessages(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Must run before the first enqueue, because post builds the request URL from this value.
     */
    public void init(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void enqueueEventMessage(JSONObject event) {
        mDbAdapter.addEvent(event.toString());
        mSender.execute(this::sendEvents);
    }

    public void deleteAll() {
        mDbAdapter.deleteAll();
    }

    private void sendEvents() {
        String[] events;
        // Example: 120 stored rows are sent as batches of 50, 50 and 20. After that getEvents
        // returns null and the loop ends.
        while ((events = mDbAdapter.getEvents(BATCH_SIZE)) != null) {
            if (!post(events[1])) {
                return;
            }
            mDbAdapter.cleanupEvents(events[0]);
        }
    }

    private boolean post(String body) {
        // addPathSegments appends after the base path, so a base whose path is "/" yields the path
        // /ga/track.
        HttpUrl url = HttpUrl.get(mBaseUrl).newBuilder().addPathSegments(TRACK_PATH).build();
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                GASDKLog.d("send events failed " + response.code());
            }
            // Any 2xx status counts as sent. The try-with-resources block closes the response
            // either way.
            return response.isSuccessful();
        } catch (IOException e) {
            GASDKLog.d("send events failed " + e);
            return false;
        }
    }
}
