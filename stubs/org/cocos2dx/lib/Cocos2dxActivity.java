/*
 * STAND-IN for the Cocos2d-x engine's Cocos2dxActivity (the game's customised build), which cannot
 * be had here; the engine is not rebuilt. An Activity whose content is mFrameLayout, holding a
 * plain black view where the engine's GL view would draw the game. There is no GL thread:
 * runOnGLThread queues onto the main thread. Only the members GameActivity uses.
 * startWaittingUncompress (before onCreate) defers loading the native libraries and setting up the
 * GL view until finishWaittingUncompress, as libgame.so is first extracted from the assets.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";

    protected FrameLayout mFrameLayout = null;
    private View mGLSurfaceView = null;
    private boolean mWaittingUncompress = false;
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!mWaittingUncompress) {
            startGame();
        }
    }

    public void startWaittingUncompress() {
        mWaittingUncompress = true;
    }

    public void finishWaittingUncompress() {
        if (mWaittingUncompress) {
            mWaittingUncompress = false;
            startGame();
        }
    }

    private void startGame() {
        onLoadNativeLibraries();
        initFrameLayout();
        // A plain View, unlike the engine's GL surface view, so nothing is rendered.
        mGLSurfaceView = new View(this);
        mGLSurfaceView.setBackgroundColor(Color.BLACK);
        mGLSurfaceView.setFocusableInTouchMode(true);
        mFrameLayout.addView(mGLSurfaceView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Loads the game's native code. The stand-in has no native engine library of its own.
     */
    protected void onLoadNativeLibraries() {
        // Loads nothing, where the engine's version loads the library named in the activity's
        // meta-data.
        Log.d(TAG, "onLoadNativeLibraries: no engine library in the stand-in");
    }

    public void initFrameLayout() {
        if (mFrameLayout == null) {
            mFrameLayout = new FrameLayout(this);
            mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(mFrameLayout);
        }
    }

    public View getGLSurfaceView() {
        return mGLSurfaceView;
    }

    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }

    /**
     * Sends an event to the game's script side: GameActivity overrides it (through FrameworkHelper).
     */
    protected void CallJSFuncByEvent(final String eventName, final String param) {
    }
}
