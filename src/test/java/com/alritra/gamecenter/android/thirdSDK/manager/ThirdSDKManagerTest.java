/*
 * Checks that initialising ThirdSDKManager with the application and then ThirdSDKWrapper leaves
 * XiaomiSDK and OaidSDK registered under their keys in the pay, login, extend and life registries.
 * It also checks that SDKAPI.exit with the "mi" login type reaches the game's exit callback with
 * EXIT_CODE_DONE.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alritra.gamecenter.android.thirdSDK.OaidSDK;
import com.alritra.gamecenter.android.thirdSDK.XiaomiSDK;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThirdSDKManagerTest {

    @Test
    public void packagedSDKsRegisterAndSDKAPIExitReachesXiaomi() {
        // Both inits run before any lookup, and the asserts read the registries these calls leave
        // behind.
        ThirdSDKManager.getIns().init(RuntimeEnvironment.getApplication());
        ThirdSDKWrapper.get().init();

        assertTrue(PaySDKs.get().getSDK("xiaomi.common") instanceof XiaomiSDK);
        assertTrue(LoginSDKs.get().getSDK("mi") instanceof XiaomiSDK);
        assertTrue(ExtendSDKs.get().getSDK("oaid") instanceof OaidSDK);
        assertTrue(LifeSDKs.get().getAll().get(0) instanceof OaidSDK);

        // exit "mi" → XiaomiSDK → the vendor's exit dialog (stand-in: confirmed) → the game's exit callback
        final int[] exitCode = {99};
        SDKAPI.getIns().exit("mi", new SDKCallBack.Exit() {
            @Override
            public void callback(int code) {
                exitCode[0] = code;
            }
        });
        // Runs everything queued on the main looper before the assert, so a callback delivered
        // there has already fired.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SDKCallBack.Exit.EXIT_CODE_DONE, exitCode[0]);
    }
}
