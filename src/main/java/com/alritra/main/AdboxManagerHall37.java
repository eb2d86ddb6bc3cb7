/*
 * STAND-IN for the "hall37" ad manager, with no ad SDK behind it: it takes the activity and the
 * banner container the game hands it and shows no ads.
 */
package com.alritra.main;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alritra.libs.log.Log;

/**
 * Holds no activity or view, so its methods can be called in any order and do nothing.
 */
public class AdboxManagerHall37 {
    private static final String TAG = "AdboxManagerHall37";
    private static AdboxManagerHall37 sInstance = null;

    public static synchronized AdboxManagerHall37 getInstance() {
        if (sInstance == null) {
            sInstance = new AdboxManagerHall37();
        }
        return sInstance;
    }

    /**
     * Both arguments are ignored; nothing is created or shown.
     */
    public void createWithActivity(Activity activity, Activity context) {
        Log.d(TAG, "createWithActivity (no ad SDK: nothing is shown)");
    }

    /**
     * The container is not used and stays empty.
     */
    public void setBannerView(FrameLayout bannerView) {
    }
}
