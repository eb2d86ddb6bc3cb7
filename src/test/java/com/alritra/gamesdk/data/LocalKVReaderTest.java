package com.alritra.gamesdk.data;

import static org.junit.Assert.assertEquals;

import com.alritra.gamesdk.api.SDKAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * A value written and committed is read back by a reader made afterwards (as after a restart),
 * and each store name keeps its own values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalKVReaderTest {

    /**
     * The default crash handler from before the SDK starts, so tearDown can put it back after each
     * test.
     */
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        SDKAPI.getIns().onApplicationCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // onApplicationCreate installs the SDK's crash handler, which would exit the test JVM
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void committedValueSurvivesANewReader() throws Exception {
        // Committed before the reset below, so the fresh reader can only find the value through
        // what was stored.
        LocalKVReader.getInstance().get("kv_login").write("lastLogin", "13800000000").commit();

        // Clearing the static "reader" field drops the cached instance, so the next getInstance
        // builds a new reader that has to load from storage.
        Field single = LocalKVReader.class.getDeclaredField("reader");
        single.setAccessible(true);
        single.set(null, null);

        assertEquals("13800000000", LocalKVReader.getInstance().get("kv_login").read("lastLogin"));
        // a store with no file yet starts empty, and its commit leaves the other store's values out
        LocalKVReader.getInstance().get("kv_other").write("name", "x").commit();
        // "lastLogin" was only written to kv_login, so reading it from kv_other must give null.
        assertEquals(null, LocalKVReader.getInstance().get("kv_other").read("lastLogin"));
    }
}
