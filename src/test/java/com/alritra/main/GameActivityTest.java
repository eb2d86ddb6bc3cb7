/*
 * Runs GameActivity under Robolectric against the local server TestHost starts, and checks what
 * reaches the game through Cocos2dxJavascriptJavaBridge, whose received() list grows over the
 * whole run. Each test records that list's size in setUp and reads only later entries, and most
 * tests first create the versioned marker file so the activity skips archive extraction. The tests
 * drive the activity as the platform and the game would, with lifecycle steps, activity results,
 * new intents, configuration changes and JSON commands through NativeIn.onCallJavaFunction, then
 * wait with a timeout until the expected call text appears.
 */
package com.alritra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.nativeIO.NativeIn;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.TestHost;
import standin.StandInServer;

/** The game activity as the launcher starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private StandInServer server;
    private File filesDir;
    /**
     * Index into the bridge's received list where this test's calls begin; some tests move it
     * forward when earlier calls must be ignored.
     */
    private int seen;

    @Before
    public void setUp() throws Exception {
        server = TestHost.server();
        TestHost.cacheServer(server.url());
        filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        seen = Cocos2dxJavascriptJavaBridge.received().size();
    }

    /** What reached the game since the test began. */
    private List<String> toGame() {
        List<String> all = Cocos2dxJavascriptJavaBridge.received();
        return all.subList(seen, all.size());
    }

    /**
     * True if any call since the mark starts with the given prefix, so a call can be matched by
     * its name and leading arguments alone.
     */
    private boolean gameGot(String prefix) {
        for (String s : toGame()) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(String what, BooleanSupplier done) throws Exception {
        // TestHost.waitFor returns whether the condition came true within the limit; the assert
        // turns a timeout into a failure naming what was awaited.
        assertTrue("timed out waiting for " + what, TestHost.waitFor(done, 15000));
    }

    /** A picture file as the gallery, crop or camera app leaves it. */
    private static File picture(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a blank size-by-size PNG at full quality, enough for a decodable image file
            // to exist at the path.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Marks this version's assets as extracted, as a later launch finds them. */
    private void alreadyExtracted() throws Exception {
        // createNewFile returns false when the file already exists, so the assert fails on a
        // marker left from an earlier launch in the same files dir.
        assertTrue(new File(filesDir, "1.0_1.nothing").createNewFile());
    }

    @Test
    public void gameStartsWithSplashSdkAnalyticsAndScreenSize() throws Exception {
        alreadyExtracted();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The screen-size call is awaited first, so the checks below run only once startup has got
        // that far.
        waitFor("the screen size", () -> gameGot("CallJSFuncByEvent(\"EVT_ORIGION_VIEW_SIZE\","));

        assertSame(game, AppContext.getIns().getGameActivity());
        assertEquals("6", game.PROJECT_ID); // hall.json special_default "hall6"
        assertNotNull(game.splashView.getParent());
        assertNotNull(game.getGLSurfaceView());
        assertSame(game, SDKWrapper.getInstance().getAct());
        assertNotNull(game.mgalogsdk);
        assertTrue(gameGot("setIsForeGround(true)"));
        // Bit test on the window flags: the activity keeps the screen on while the game runs.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void firstLaunchExtractsTheArchivesThenStartsTheGame() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Without the marker the GL view is not made at first; it appears only once extraction
        // finishes, which the wait below polls for.
        assertNull(game.getGLSurfaceView());
        assertNotNull(game.splashView.getParent());

        waitFor("the GL view after extraction", () -> game.getGLSurfaceView() != null);
        assertTrue(new File(filesDir, "libgame.so").isFile());
        assertTrue(new File(filesDir, "games/common/placeholder.txt").isFile());
        // The marker now exists, so a later launch takes the same path that alreadyExtracted sets
        // up.
        assertTrue(new File(filesDir, "1.0_1.nothing").exists());
        assertTrue(GameActivity.getUncompressExecuted());
        assertNotNull(game.mgalogsdk);
        // the splash is back on top of the game view until the game hides it
        ViewGroup frame = (ViewGroup) game.splashView.getParent();
        assertSame(game.splashView, frame.getChildAt(frame.getChildCount() - 1));
    }

    @Test
    public void aSecondInstanceHandsItsSchemeToTheRunningGame() throws Exception {
        alreadyExtracted();
        ActivityController<GameActivity> first = Robolectric.buildActivity(GameActivity.class).setup();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("chess://open?from=web&enterParams=room1"));
        // create only, not setup: the second instance must finish during onCreate, after copying
        // the link's from parameter into AppContext.
        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class, link).create();
        assertTrue(second.get().isFinishing());
        assertEquals("web", AppContext.getIns().getStrFrom());
        second.destroy();
        // Destroying the duplicate must neither kill the process nor replace the game activity
        // AppContext holds.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertSame(first.get(), AppContext.getIns().getGameActivity());

        // The link reaches the game through handleRemoteNotification only once the running
        // activity is paused and resumed, and the duplicate's destroy sends no onDestroy call to
        // the game.
        first.pause().resume();
        waitFor("the scheme", () -> gameGot("handleRemoteNotification(\"\",\"|web\",\"room1\",0)"));
        assertFalse(gameGot("onDestroy("));
    }

    @Test
    public void aPickedPhotoToResaveIsSavedNotSetAsAvatar() throws Exception {
        alreadyExtracted();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        File saveDir = new File(filesDir, "pics");
        game.pickAndResavePhoto(saveDir.getPath());
        // Calling startPhotoZoom directly skips the gallery step; the crop intent it starts
        // carries the output file in EXTRA_OUTPUT.
        game.startPhotoZoom(Uri.fromFile(new File(filesDir, "picked.jpg")));
        Intent crop = shadowOf(game).getNextStartedActivityForResult().intent;
        // The crop app is played by writing a 128-pixel PNG to that output path and returning
        // RESULT_OK with an empty intent, so the result must come from the file.
        picture(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 128);
        shadowOf(game).receiveResult(crop, GameActivity.RESULT_OK, new Intent());

        waitFor("the resaved photo", () -> gameGot("finishPickResave(true,"));
        String saved = saveDir.list()[0];
        // The saved name must start with IMG_ and be echoed to the game, and since the pick began
        // with pickAndResavePhoto the result goes to finishPickResave.
        assertTrue(saved, saved.startsWith("IMG_") && toGame().toString().contains(saved));
    }

    @Test
    @Config(qualifiers = "land")
    public void theGameTurnsTheScreenAndHearsTheNewModeAndSize() throws Exception {
        alreadyExtracted();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        // it starts landscape, as the manifest gives it
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                game.getPackageManager().getActivityInfo(game.getComponentName(), 0).screenOrientation);
        // changeViewMode(1) requests portrait and records mode 1; the configuration changes only
        // when the qualifiers do below.
        game.changeViewMode(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
        assertEquals(1, game.getViewModeID());

        // the phone turns the screen as asked
        RuntimeEnvironment.setQualifiers("port");
        // configurationChange replays the turn through the activity, which then reports the new
        // view size to the game.
        controller.configurationChange();
        waitFor("the new size", () -> gameGot("CallJSFuncByEvent(\"EVT_CHANGE_VIEW\","));
        // to the game 0 is portrait
        assertTrue(gameGot("onChangeViewMode(0)"));
        // Takes the first EVT_CHANGE_VIEW call and splits it on quotes, where piece 3 is
        // width|height: CallJSFuncByEvent("EVT_CHANGE_VIEW","320|470") gives [320, 470], and
        // portrait means the width is below the height.
        String[] size = toGame().stream().filter(s -> s.contains("EVT_CHANGE_VIEW")).findFirst().get()
                .split("\"")[3].split("\\|");
        assertTrue(Integer.parseInt(size[0]) < Integer.parseInt(size[1]));
    }

    @Test
    public void theCameraPhotoIsSavedAndACancelIsReported() throws Exception {
        alreadyExtracted();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the phone's camera app
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        // Registers a camera activity for ACTION_IMAGE_CAPTURE with the default category, so a
        // capture intent resolves to an app in the shadow package manager.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(camera, capture);
        File dir = new File(filesDir, "camera");

        game.openCamera(dir.getPath());
        Intent shot = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(shot, GameActivity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        waitFor("the saved photo", () -> gameGot("finishOpenCamera(true,"));
        String saved = dir.list()[0];
        assertTrue(saved, saved.startsWith("IMG_") && toGame().toString().contains(saved));

        game.openCamera(dir.getPath());
        shot = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(shot, GameActivity.RESULT_CANCELED, null);
        // A cancel reports false with the same directory, JSON-quoted the way the bridge call
        // quotes strings.
        waitFor("the cancel", () -> gameGot("finishOpenCamera(false," + JSONObject.quote(dir.getPath()) + ")"));
    }

    @Test
    public void linksAndPushMessagesReachTheGame() throws Exception {
        alreadyExtracted();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("chess://open?from=web&enterParams=room1"));
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, link).setup();
        // A link in the starting intent and one sent later through newIntent each arrive as
        // handleRemoteNotification, with the from value after a bar and enterParams as the third
        // argument.
        waitFor("the starting link", () -> gameGot("handleRemoteNotification(\"\",\"|web\",\"room1\",0)"));

        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("chess://open?from=sms&enterParams=room2")));
        waitFor("the new link", () -> gameGot("handleRemoteNotification(\"\",\"|sms\",\"room2\",0)"));

        game.get().onReceivePushMsg("daily", "{\"gift\":1}", "reward", 1);
        waitFor("the push", () -> toGame().toString().contains("TYPUSH"));
        // onReceivePushMsg's third argument comes first in the game call, its first is joined to
        // TYPUSH by a bar, the payload is sent as an escaped JSON string and the number last; the
        // message lists everything seen to help read a mismatch.
        assertTrue(toGame().toString(), gameGot("handleRemoteNotification(\"reward\",\"daily|TYPUSH\",\"{\\\"gift\\\":1}\",1)"));
    }

    /** What the phone shows: the window drawn into a bitmap. */
    private static Bitmap screen(GameActivity game) throws Exception {
        View root = game.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the decor view into an off-screen bitmap; real pixels need the native graphics
        // mode that the test using it turns on.
        root.draw(new Canvas(shot));
        return shot;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void hideSplashViewUncoversTheGameView() throws Exception {
        alreadyExtracted();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Bitmap before = screen(game);
        int x = before.getWidth() / 2, y = before.getHeight() / 2;
        // The splash has a red channel above 64 at the center before hiding; afterwards the same
        // pixel is black from the game view beneath.
        assertTrue(Color.red(before.getPixel(x, y)) > 64);
        NativeIn.onCallJavaFunction("{\"cmd\":\"hideSplashView\"}");
        // The command is handled through the main looper, so it must be idled before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, game.splashView.getVisibility());
        assertEquals(Color.BLACK, screen(game).getPixel(x, y));
    }

    @Test
    public void recordScreenSizeSendsTheFullSize() throws Exception {
        alreadyExtracted();
        Robolectric.buildActivity(GameActivity.class).setup();
        // Idling first lets startup's own size report go out, and resetting seen makes the wait
        // match only the report this command triggers.
        shadowOf(Looper.getMainLooper()).idle();
        seen = Cocos2dxJavascriptJavaBridge.received().size();
        NativeIn.onCallJavaFunction("{\"cmd\":\"record_screen_size\"}");
        waitFor("the size", () -> gameGot("CallJSFuncByEvent(\"EVT_ORIGION_VIEW_SIZE\",\"320|470\")"));
    }

    @Test
    public void storagePermissionIsAskedAndTheAnswerReportedToTheGame() throws Exception {
        alreadyExtracted();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        NativeIn.onCallJavaFunction("{\"cmd\":\"requestStoragePermission\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // No state is reported while the request is pending; 98 is the request code the activity
        // used, which the result call must echo.
        assertFalse(gameGot("CallJSFuncByEvent(\"HALL_GET_PERMISSION_STATE\""));
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(98, asked.requestCode);
        // Granting in the shadow application and then calling onRequestPermissionsResult matches
        // what the system does after the user allows.
        shadowOf(game.getApplication()).grantPermissions(asked.requestedPermissions);
        game.onRequestPermissionsResult(98, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor("the permission state", () -> gameGot("CallJSFuncByEvent(\"HALL_GET_PERMISSION_STATE\",\"true\")"));

        seen = Cocos2dxJavascriptJavaBridge.received().size();
        NativeIn.onCallJavaFunction("{\"cmd\":\"checkStoragePermission\"}");
        waitFor("the checked state", () -> gameGot("CallJSFuncByEvent(\"HALL_GET_PERMISSION_STATE\",\"true\")"));
    }

    @Test
    public void callTelephoneOpensTheDialer() throws Exception {
        alreadyExtracted();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        NativeIn.onCallJavaFunction("{\"cmd\":\"callTelephone\",\"phoneNum\":\"4008001234\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in, and needs no call permission.
        assertEquals("tel:4008001234", dial.getDataString());
    }

    @Test
    public void rebootAppRelaunchesAndEndsTheProcess() throws Exception {
        alreadyExtracted();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        NativeIn.onCallJavaFunction("{\"cmd\":\"rebootApp\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(game).getNextStartedActivity();
        assertEquals(EnterActivity.class.getName(), relaunch.getComponent().getClassName());
        // The launcher is restarted with CLEAR_TOP and the process is then killed, which
        // ShadowProcess records instead of ending the test JVM.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
