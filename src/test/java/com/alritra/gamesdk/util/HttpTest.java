/*
 * Checks that Http.addCommonParames adds to and returns the caller's own map, keeps a value the
 * caller set, and on a second call, even after the uid has changed, leaves the map exactly as the
 * first call left it.
 */
package com.alritra.gamesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alritra.gamesdk.api.SDKWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpTest {

    @Test
    public void commonParamsGoIntoTheGivenMapOnceAndKeepTheCallersValues() {
        HashMap<String, String> map = new HashMap<>();
        map.put("prodId", "p1");
        assertSame(map, Http.addCommonParames(map));
        HashMap<String, String> once = new HashMap<>(map);

        String uid = SDKWrapper.getInstance().getUid();
        SDKWrapper.getInstance().setUid(uid + "42");
        try {
            Http.addCommonParames(map);
        } finally {
            // Restored in finally because SDKWrapper is a shared instance that later tests read.
            SDKWrapper.getInstance().setUid(uid);
        }

        assertEquals(once, map);
        assertEquals("p1", map.get("prodId"));
    }
}
