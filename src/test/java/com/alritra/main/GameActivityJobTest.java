package com.alritra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.SDKBufDir;
import com.calrivik.log.ebarton.BaseUrl;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Collector;
import standin.LoginServer;
import standin.StandInServer;

/** The game activity as the launcher starts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityJobTest {

    private File filesDir;
    private int seen;

    @Before
    public void setUp() throws Exception {
        StandInServer server = StandInServer.start();
        LoginServer.install(server);
        Collector.on(server);
        System.setProperty(BaseUrl.SETTING, server.url());
        // the SDK's own setting: the cached login server it reads when none is packaged
        File config = new File(SDKBufDir.GetBufDir("tuyooddz"), "tuyoodanjidoudizhu_123456/config.txt");
        config.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(config)) {
            w.write(new JSONObject().put("loginurl", server.url()).toString());
        }
        filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        seen = Cocos2dxJavascriptJavaBridge.received().size();
    }

    /** What reached the game since the test began. */
    private List<String> toGame() {
        List<String> all = Cocos2dxJavascriptJavaBridge.received();
        return all.subList(seen, all.size());
    }

    private boolean gameGot(String prefix) {
        for (String s : toGame()) {
            if (s.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Marks this version's assets as extracted, as a later launch finds them. */
    private void alreadyExtracted() throws Exception {
        assertTrue(new File(filesDir, "1.0_1.nothing").createNewFile());
    }

    @Test
    public void gameStartsWithSplashSdkAnalyticsAndScreenSize() throws Exception {
        alreadyExtracted();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        waitFor("the screen size", () -> gameGot("CallJSFuncByEvent(\"EVT_ORIGION_VIEW_SIZE\","));

        assertSame(game, AppContext.getIns().getGameActivity());
        assertEquals("6", game.PROJECT_ID); // hall.json special_default "hall6"
        assertNotNull(game.splashView.getParent());
        assertNotNull(game.getGLSurfaceView());
        assertSame(game, SDKWrapper.getInstance().getAct());
        assertNotNull(game.mgalogsdk);
        assertTrue(gameGot("setIsForeGround(true)"));
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void firstLaunchExtractsTheArchivesThenStartsTheGame() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertNull(game.getGLSurfaceView());
        assertNotNull(game.splashView.getParent());

        waitFor("the GL view after extraction", () -> game.getGLSurfaceView() != null);
        assertTrue(new File(filesDir, "libgame.so").isFile());
        assertTrue(new File(filesDir, "games/common/placeholder.txt").isFile());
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
        ActivityController<GameActivity> second = Robolectric.buildActivity(GameActivity.class, link).create();
        assertTrue(second.get().isFinishing());
        assertEquals("web", AppContext.getIns().getStrFrom());
        second.destroy();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertSame(first.get(), AppContext.getIns().getGameActivity());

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
        game.startPhotoZoom(Uri.fromFile(new File(filesDir, "picked.jpg")));
        Intent crop = shadowOf(game).getNextStartedActivityForResult().intent;
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(game).receiveResult(crop, GameActivity.RESULT_OK, new Intent());

        waitFor("the resaved photo", () -> gameGot("finishPickResave(true,"));
        String saved = saveDir.list()[0];
        assertTrue(saved, saved.startsWith("IMG_") && toGame().toString().contains(saved));
    }
}
