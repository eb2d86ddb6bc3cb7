/*
 * Spinner dialog that shows an image turning in eight fixed steps and, when autoDismiss is set,
 * closes itself after one minute. bindView sizes the window to wrap its width, takes its height
 * from dimens and starts the animation. Each call to show() arms the timer on a main-looper
 * Handler.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

public class AlriTraLoadingDialog extends AlriTraDialog {
    /**
     * loading 自动dismiss时间
     */
    private final static long AUTO_DISMISS_DELAY = 60 * 1000;
    private int width = 0;
    private int height = 0;

    private boolean autoDismiss = true;

    /**
     * Bound to the main looper so the delayed dismiss runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AlriTraLoadingDialog(Context context, String content, Drawable icon, boolean autoDismiss, int theme) {
        super(context, theme);
        this.autoDismiss = autoDismiss;
    }

    private AlriTraLoadingDialog(Context context) {
        super(context);
    }

    private AlriTraLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = getLayoutInflater();
        return inflater.inflate(getLayoutId("sdk_dialog_loading"), null);
    }

    @Override
    protected void bindView() {
        width = ViewGroup.LayoutParams.WRAP_CONTENT;
        height = ResourceUtil.getDimens(getContext(), "sdk_dialog_loading_height");
        setSize(width, height);
        startRotateAnim();
    }

    private void startRotateAnim() {
        // Finds the image by the name ivImage in the inflated layout, and the cast requires that
        // view to be an ImageView.
        ImageView imageView = (ImageView) findViewById("ivImage");

        // Pivots at the view's centre, making one full turn every 1500 ms and repeating without
        // end.
        RotateAnimation rAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rAnimation.setDuration(1500);
        rAnimation.setRepeatCount(Animation.INFINITE);
        rAnimation.setFillAfter(true);

        // steps the rotation in 8 discrete frames
        Interpolator interpolator = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                final float frame = 1.0f / 8;
                // Rounds progress down to a multiple of 1/8, so each turn holds 8 positions 45
                // degrees apart for 187.5 ms each. For input 0.3, 0.3 / 0.125 = 2.4 truncates to 2
                // and gives 0.25, which is 90 degrees.
                return (int) (input / frame) * frame;
            }
        };
        rAnimation.setInterpolator(interpolator);
        imageView.setAnimation(rAnimation);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void show() {
        super.show();
        SDKLog.i("show loading...");
        if (autoDismiss) {
            // Clears any timer left from an earlier show, so showing again restarts the full
            // minute instead of stacking dismissals.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback is not removed on dismiss, so this check stops a stale timer
                    // from acting on a dialog that is already closed.
                    if (isShowing()) {
                        SDKLog.i("loading auto dismissed");
                        dismiss();
                    }
                }
            }, AUTO_DISMISS_DELAY);
        }
    }


}
