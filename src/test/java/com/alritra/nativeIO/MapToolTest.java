package com.alritra.nativeIO;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapToolTest {

    /**
     * SNSWrapper writes the cmd both through MapTool and by putting the constant itself into a
     * JSONObject: the game must read the same text either way.
     */
    @Test
    public void cmdIsTheProtocolNameEitherWay() throws Exception {
        MapTool mapTool = new MapTool();
        mapTool.setCmd(NativeOut.nativeOutProtocol.longin_offline_game_ret);
        mapTool.set("code", 2);
        assertEquals("{\"cmd\":\"longin_offline_game_ret\",\"code\":2}", mapTool.getJsonstr());

        JSONObject direct = new JSONObject().put("cmd", NativeOut.nativeOutProtocol.longin_offline_game_ret);
        assertEquals("longin_offline_game_ret", new JSONObject(direct.toString()).getString("cmd"));
    }
}
