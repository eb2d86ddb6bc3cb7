package host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alritra.gamesdk.adtrack.TYTracking;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.login.network.LoginNetMsgCenter;
import com.alritra.gamesdk.util.ActivityTaskStackUtil;
import com.alritra.gamesdk.util.SDKBufDir;
import com.calrivik.log.ebarton.BaseUrl;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.Collector;
import standin.LoginServer;
import standin.StandInServer;

/**
 * The host's part the tests share: the stand-in server the SDK is pointed at, the SDK started as
 * the game starts it, and the main looper run until what a test waits for has happened.
 */
public final class TestHost {

    private TestHost() {
    }

    /** The stand-in server with the login endpoints and the analytics collector; the analytics, report and IPv6 echo hosts are pointed at it. */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        LoginServer.install(server);
        Collector.on(server);
        System.setProperty(BaseUrl.SETTING, server.url());
        System.setProperty(LoginNetMsgCenter.REPORT_URL_SETTING, server.url());
        System.setProperty(TYTracking.IP_V6_URL_SETTING, server.url() + "api/iploc-query/echo");
        return server;
    }

    /** The SDK's own setting: the cached login server init reads when no ty_server_url is packaged. */
    public static void cacheServer(String url) throws Exception {
        // The file holds one JSON object, {"loginurl": url}. Its folder may not exist yet on a
        // first run, hence the mkdirs.
        File config = new File(SDKBufDir.GetBufDir("tuyooddz"), "tuyoodanjidoudizhu_123456/config.txt");
        config.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(config)) {
            w.write(new JSONObject().put("loginurl", url).toString());
        }
    }

    /** The SDK as the game starts it (onApplicationCreate); returns an Activity to init it on. */
    public static Activity startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // Native libraries are looked up in the files directory, where the game extracts
        // libgame.so.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        // each test has a new Application, as a new process would; the activity stack the SDK keeps
        // from the last test's one (statics outlive it) is started again on this one
        try {
            java.lang.reflect.Field registered = ActivityTaskStackUtil.class.getDeclaredField("registered");
            registered.setAccessible(true);
            // A renamed or removed field fails here at setup, as IllegalStateException.
            registered.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SDKAPI.getIns().onApplicationCreate(app);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // it is returned.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** SDKAPI.login as the game calls it: the first callback, {code, json}. */
    public static String[] login() throws Exception {
        return firstCallback(cb -> SDKAPI.getIns().login(cb));
    }

    /** Runs a login call of SDKAPI and returns its first callback, {code, json}. */
    public static String[] firstCallback(java.util.function.Consumer<SDKCallBack.Login> call) throws Exception {
        AtomicReference<String[]> result = new AtomicReference<>();
        call.accept(new SDKCallBack.Login() {
            @Override
            public void callback(int code, String json) {
                // compareAndSet keeps only the first callback; any later ones are dropped.
                result.compareAndSet(null, new String[]{String.valueOf(code), json});
            }
        });
        // Callbacks may be posted to the main looper, so the wait runs it, for up to 10 s.
        waitFor(() -> result.get() != null, 10000);
        assertNotNull("no login callback", result.get());
        return result.get();
    }

    /** The last request the stand-in server served on a path ending so; null when none. */
    public static StandInServer.Request last(String path) {
        StandInServer server = StandInServer.start();
        // The list is walked from the end, so the latest request whose path ends with the text
        // wins.
        for (int i = server.requests.size() - 1; i >= 0; i--) {
            if (server.requests.get(i).path.endsWith(path)) {
                return server.requests.get(i);
            }
        }
        return null;
    }

    /** Runs the main looper in short steps until the condition holds or the time is up; whether it holds. */
    public static boolean waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        boolean held;
        // The condition is checked before each step, so one already true returns without idling.
        // The last check follows the last step, so a condition met then still counts.
        while (!(held = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 20 ms so delayed posts run. The sleep gives other
            // threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return held;
    }
}
