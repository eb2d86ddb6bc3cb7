package com.alritra.gamesdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKWrapper;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GetSnsInfoImpTest {

    @After
    public void signOut() {
        MiCommplatform.getInstance().setAccount(null, null);
    }

    @Test
    public void getSnsInfoHandsBackTheChannelIdentityOnceAndClearsTheHook() {
        ThirdSDKManager.getIns().init(RuntimeEnvironment.getApplication());
        ThirdSDKWrapper.get().init();
        MiCommplatform.getInstance().setAccount("12345", "s-1");
        final SnsInfo[] got = {null};

        SDKAPI.getIns().getSnsInfo("mi", new SDKCallBack<SnsInfo>() {
            @Override
            public void call(int code, SnsInfo info, String msg) {
                assertEquals(0, code);
                got[0] = info;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("xiaomi:12345", got[0].indentity);
        assertEquals("mi", got[0].ids.get("sdkName"));
        assertEquals("12345", got[0].extras.getString("xiaomi_uid"));
        assertNull(SDKCallBacks.getIns().getSnsCallbackHook());
    }
}
