/*
 * The GameActivity is looked up only when the main-looper post runs, so one must be registered by
 * then.
 */
package com.alritra.nativeIO;

import com.alritra.main.AppContext;

import java.util.Map;

/** 隐藏启动图（界面线程）。 */
public class RunHideSplashView extends RunCmd {
    @Override
    public void run(Map<String, Object> map) {
        onUiThread(() -> AppContext.getIns().getGameActivity().hideSplashView());
    }
}
