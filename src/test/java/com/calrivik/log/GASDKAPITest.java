package com.calrivik.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.TestHost;
import standin.Collector;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GASDKAPITest {

    private static final String ANDROID_ID = "a1b2c3d4e5f60718";
    /**
     * This is the wait, in milliseconds, for an expected event. The 300 and 0 waits below check
     * instead that an event has not arrived yet, or has already arrived.
     */
    private static final long WAIT = 5000;

    private Collector collector;

    @Before
    public void setUp() {
        collector = Collector.on(TestHost.server());
        // 设备：android_id，以及一个没有 MSA 库的 native 库目录
        Application app = RuntimeEnvironment.getApplication();
        // After consent, the device_id sent with an event is expected to equal this value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
    }

    /**
     * Each call builds a separate SDK instance. The client id is derived from the project, so
     * "p-track" gives "client-p-track". level=7 goes into every event's properties.
     */
    private static IGASDK create(String projectId) {
        return GASDKFactory.createGASDK(new GAConfiguration.Builder()
                .withContext(RuntimeEnvironment.getApplication())
                .withBaseUrl(BaseUrl.INTERNAL)
                .withProjectId(projectId)
                .withClientId("client-" + projectId)
                .withGameId("3")
                .withCommonParams("level", "7")
                .build());
    }

    @Test
    public void trackReachesCollector() throws Exception {
        IGASDK sdk = create("p-track");
        sdk.setUserId("u42");
        sdk.track("t_open", ParamsBuilder.newInstance().append("k", "v1").append("k", "v2").append("sdk_x", null));
        sdk.track(EventType.LOGIN, "t_login", ParamsBuilder.newInstance().append("sdk_way", "guest"));

        JSONObject open = collector.await("t_open", WAIT);
        assertNotNull(open);
        assertEquals("track", open.getString("type"));
        assertEquals("u42", open.getString("user_id"));
        assertEquals("p-track", open.getString("project_id"));
        assertEquals("client-p-track", open.getString("client_id"));
        JSONObject props = open.getJSONObject("properties");
        assertEquals("v2", props.getString("proj_k"));
        // The common parameter from create comes back with the same "proj_" prefix.
        assertEquals("7", props.getString("proj_level"));
        assertEquals("false", props.getString("sdk_accept_privacy"));
        assertEquals("JAVA", open.getJSONObject("lib").getString("lib_type"));

        JSONObject login = collector.await("t_login", WAIT);
        assertNotNull(login);
        assertEquals("login", login.getString("type"));
        assertEquals("guest", login.getJSONObject("properties").getString("sdk_way"));
    }

    @Test
    public void consentLooksUpDeviceIdAndSendsHeldEvents() throws Exception {
        IGASDK sdk = create("p-consent");
        sdk.track("c_before", ParamsBuilder.newInstance());
        JSONObject before = collector.await("c_before", WAIT);
        assertNotNull(before);
        assertNotEquals(ANDROID_ID, before.getString("device_id"));
        assertEquals("default_oaid", before.getJSONObject("properties").getString("oaid"));

        sdk.userAgreePrivacy();
        // 已同意隐私协议后新建的实例：device id 查到之前的事件被暂存
        IGASDK later = create("p-consent-2");
        later.track("c_held", ParamsBuilder.newInstance());
        // Here the main looper has not been run, so the device-id lookup of this post-consent
        // instance is still pending. Its event is expected to be held rather than sent.
        assertNull(collector.await("c_held", 300));

        // Running the queued main-looper work completes the lookup and releases the held event.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject held = collector.await("c_held", WAIT);
        assertNotNull(held);
        assertEquals(ANDROID_ID, held.getString("device_id"));
        assertEquals("true", held.getJSONObject("properties").getString("sdk_accept_privacy"));
        assertEquals("", held.getJSONObject("properties").getString("oaid"));
    }

    @Test
    public void failedPostIsKeptUntilNextSendAndDeleteAllEmpties() throws Exception {
        IGASDK sdk = create("p-fail");
        collector.failNext();
        sdk.track("f_kept", ParamsBuilder.newInstance());
        // The first post fails, but f_kept is not dropped.
        assertTrue(collector.awaitFailure(WAIT));
        sdk.track("f_next", ParamsBuilder.newInstance());
        assertNotNull(collector.await("f_next", WAIT));
        // With a timeout of 0, f_kept must already be in the collector: it was resent together
        // with f_next.
        assertNotNull(collector.await("f_kept", 0));

        collector.failNext();
        sdk.track("f_dropped", ParamsBuilder.newInstance());
        assertTrue(collector.awaitFailure(WAIT));
        // deleteAll discards the stored f_dropped, so it is never sent with f_after.
        sdk.deleteAll();
        sdk.track("f_after", ParamsBuilder.newInstance());
        assertNotNull(collector.await("f_after", WAIT));
        assertNull(collector.await("f_dropped", 0));
    }
}
