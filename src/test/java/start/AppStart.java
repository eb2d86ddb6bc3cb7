package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritra.main.GameActivity;
import com.alritra.nativeIO.NativeIn;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.time.Duration;
import java.util.List;

import host.TestHost;
import standin.PayServer;
import standin.StandInServer;

/**
 * The start (README): runs the app under Robolectric as the phone, as a user would. It starts the
 * stand-in server and points the SDK at it, launches the manifest's launcher activity, shows each
 * screen (its texts, and a PNG under target/start/), accepts the consent, goes on into the game
 * activity, then plays the native game's part: each JSON line of the file named by -Dstart.commands
 * goes to NativeIn.onCallJavaFunction, and every message that reaches the game is printed.
 * Not part of the test run (surefire excludes it); start.sh runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final Application app = RuntimeEnvironment.getApplication();
    private int screens;
    private int shown;

    @Test
    public void start() throws Exception {
        StandInServer server = TestHost.server();
        PayServer.install(server);
        // The SDK's init reads this cached login server when no ty_server_url is packaged.
        TestHost.cacheServer(server.url());
        System.out.println("stand-in server: " + server.url());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws when the manifest declares no launcher activity for the package.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity enter = start(launcher.setClassName(app, info.activityInfo.name));

        // the user ticks the box and accepts
        click(enter, "iv_accepted");
        click(enter, "btn_accept");
        // null when accepting started nothing; the summary line then says "not started".
        Activity game = next();

        String file = System.getProperty("start.commands");
        if (file != null && !file.isEmpty()) {
            try (BufferedReader in = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    System.out.println("\n> " + line);
                    // Each non-blank line is handed over as it is, one command per line.
                    NativeIn.onCallJavaFunction(line);
                    settle();
                    // A command may start an activity that starts another. Each one is started and
                    // shown until no started intent with a component is left.
                    while (next() != null) {
                        settle();
                    }
                }
            }
        }
        System.out.println("\ndone; game activity " + (game == null ? "not started" : game.getClass().getSimpleName()));
    }

    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // as a phone does, the display turns to the orientation the manifest declares for the activity
        if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Nothing here turns this back, so activities started later in the run stay landscape
            // too.
            RuntimeEnvironment.setQualifiers("+land");
        }
        // Only create() runs first, so an activity that finishes in onCreate is caught before
        // start and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        Activity activity = controller.get();
        if (activity.isFinishing()) {
            // an activity that finishes itself in onCreate is not resumed, as on a phone
            settle();
            return activity;
        }
        controller.start().postCreate(null).resume().visible();
        settle();
        // a first launch of the game extracts its archives before the engine starts
        long end = System.currentTimeMillis() + 30000;
        while (activity instanceof GameActivity && !GameActivity.getUncompressExecuted() && System.currentTimeMillis() < end) {
            // idle() runs only what is due and leaves the clock as it is; the sleep lets the
            // extraction thread work.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        settle();
        show(activity);
        return activity;
    }

    /** The activity the app started last, shown; null when none. */
    private Activity next() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // An intent with no component gives null, which also ends the command loop's calls to
        // next().
        return intent == null || intent.getComponent() == null ? null : start(intent);
    }

    private void click(Activity activity, String id) {
        // An id that is not in the layout gives a NullPointerException here.
        activity.findViewById(activity.getResources().getIdentifier(id, "id", app.getPackageName())).performClick();
        settle();
    }

    /** Lets the app run until the game has had nothing new for a second (at most 20 s). */
    private void settle() {
        // The quiet second starts again on each new message, so a settle takes at least 1 s and at
        // most 20 s. For example, messages at 0.5 s and 1.2 s end it at about 2.2 s.
        long end = System.currentTimeMillis() + 20000;
        long quiet = System.currentTimeMillis() + 1000;
        int seen = Cocos2dxJavascriptJavaBridge.received().size();
        while (System.currentTimeMillis() < Math.min(end, quiet)) {
            // the clock moves with the wait, so what is posted with a delay runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            List<String> received = Cocos2dxJavascriptJavaBridge.received();
            if (received.size() != seen) {
                seen = received.size();
                quiet = System.currentTimeMillis() + 1000;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        List<String> received = Cocos2dxJavascriptJavaBridge.received();
        // shown carries over between calls, so each message is printed only once.
        for (; shown < received.size(); shown++) {
            System.out.println("  to the game: " + received.get(shown));
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("\n== screen " + (++screens) + ": " + activity.getClass().getSimpleName());
        texts(root);
        // A view not yet laid out has zero size; it gets its texts printed but no picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The running screen number keeps a second showing of the same activity from
            // overwriting the first picture.
            File png = new File("target/start/" + screens + "-" + activity.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png.getPath());
        }
    }

    private void texts(View view) {
        // Invisible and gone views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
