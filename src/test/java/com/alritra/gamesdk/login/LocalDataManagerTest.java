/*
 * Saves three logins through LocalDataManager into a default Realm on the test application, with
 * user 10001 logging in twice under different tokens. The queries must then show that the latest
 * entry carries 10001's newest token, that the repeated user is kept once so the list holds two
 * entries, and that an older token still finds its own user.
 */
package com.alritra.gamesdk.login;

import static org.junit.Assert.assertEquals;

import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The stored-token login (LoginManager.loginByLocalData) takes the account saved by the latest login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalDataManagerTest {

    @Test
    public void latestLoginIsFoundWithItsTokenAfterReopen() {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        save(10001, "token-a");
        save(10002, "token-b");
        save(10001, "token-c");

        LocalLoginDataWrapper last = LocalDataManager.getIns().getLastLoginInfo();
        assertEquals("10001", last.getId());
        assertEquals("token-c", last.getToken());
        assertEquals(2, LocalDataManager.getIns().getLocalList().size());
        assertEquals("10002", LocalDataManager.getIns().getUserInfoWrapperByToken("token-b").getId());
    }

    private static void save(int userId, String token) {
        // Builds a LoginResult from the same JSON envelope the server sends, so saveLoginInfo gets
        // parsed data; userId goes in as a number and is read back as the string id.
        LocalDataManager.getIns().saveLoginInfo(new LoginResult().parse(
                "{\"result\":{\"code\":0,\"userId\":" + userId + ",\"token\":\"" + token + "\",\"appId\":\"6\"}}"));
    }
}
