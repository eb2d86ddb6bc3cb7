/*
 * Stores login accounts as LocalLoginData rows and orders them by a loginOrder counter, highest
 * first. saveLoginInfo gives each login the current top order plus one, so the sorted helper puts
 * the latest account first, and getLocalList, getLastLoginInfo and getLocalGuest all rely on that
 * order. init must run before any other call, because each method opens the default Realm that
 * init configures. logout and updateUserList edit the stored token and phone fields.
 */
package com.alritra.gamesdk.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.model.LocalLoginData;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.login.model.data.ServerUserInfo;
import com.alritra.gamesdk.util.SDKLog;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地账号：存在 Realm 默认库里的 LocalLoginData。每次操作自己打开、关闭 Realm，交出去的都是副本。
 */
public class LocalDataManager {

    private static LocalDataManager instance;

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static LocalDataManager getIns() {
        if (instance == null) {
            instance = new LocalDataManager();
        }
        return instance;
    }

    public void init() {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(SDKWrapper.getInstance().getContext()).build());
    }

    /**
     * 每次操作都已关闭自己的 Realm，这里没有要释放的。
     */
    public void release() {
        SDKLog.i("LocalDataManager release");
    }

    /**
     * 注销：清掉最近登录账号的 token（下次不会再自动登录它），然后在主线程回调 0。
     */
    public void logout(final SDKCallBack.Base cb) {
        Realm realm = Realm.getDefaultInstance();
        List<LocalLoginData> all = sorted(realm);
        // With no saved account there is nothing to clear, but the callback still fires.
        if (!all.isEmpty()) {
            LocalLoginData last = all.get(0);
            last.setToken("");
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(last);
            realm.commitTransaction();
        }
        realm.close();
        // Posted to the main looper, so the callback runs on the UI thread after this method
        // returns, with 0 in every case; cb must not be null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.callback(0);
            }
        });
    }

    /**
     * 全部本地账号，最近登录的在前。
     */
    public List<LocalLoginDataWrapper> getLocalList() {
        Realm realm = Realm.getDefaultInstance();
        List<LocalLoginDataWrapper> list = new ArrayList<>();
        for (LocalLoginData data : sorted(realm)) {
            list.add(wrap(data));
        }
        realm.close();
        return list;
    }

    /**
     * 最近登录的账号，没有时为 null。
     */
    public LocalLoginDataWrapper getLastLoginInfo() {
        List<LocalLoginDataWrapper> list = getLocalList();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 本机的游客账号（最近登录、没绑手机的账号）的 id，没有时为 ""；createGuest 带上它，服务器据此找回同一个游客。
     */
    public String getLocalGuest() {
        // The list is newest first, so the first account without a phone is the most recent guest;
        // when every account has a phone the loop finds none.
        for (LocalLoginDataWrapper data : getLocalList()) {
            if (TextUtils.isEmpty(data.getPhone())) {
                return data.getId();
            }
        }
        return "";
    }

    /**
     * 保存（或更新）登录成功的账号，并记为最近登录。
     */
    public LocalLoginData saveLoginInfo(LoginResult result) {
        LoginInfo info = result.loginInfo;
        LocalLoginData data = new LocalLoginData();
        data.setId(info.userId);
        data.setName(info.userName);
        data.setToken(info.token);
        data.setPwd(info.userPwd);
        data.setPhone(info.mobile);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        List<LocalLoginData> all = sorted(realm);
        // Example: with stored orders 5 and 2 the new row gets 6, and with no rows it gets 1. The
        // read happens inside the transaction, so the order is computed on the same data that is
        // then written.
        data.setLoginOrder(all.isEmpty() ? 1 : all.get(0).getLoginOrder() + 1);
        // copyToRealmOrUpdate overwrites a row with the same primary key, so logging in again
        // moves an account to the front instead of adding a second row.
        LocalLoginData saved = realm.copyToRealmOrUpdate(data);
        realm.commitTransaction();
        realm.close();
        return saved;
    }

    public LocalLoginDataWrapper getUserInfoWrapperByToken(String token) {
        Realm realm = Realm.getDefaultInstance();
        // Returns the first row whose token equals the argument; after logout the latest account's
        // token is empty, so a real token no longer matches it.
        LocalLoginData data = realm.where(LocalLoginData.class).equalTo("token", token).findFirst();
        realm.close();
        return data == null ? null : wrap(data);
    }

    /**
     * 换绑手机后：本地绑在 mobile 上、但不在服务器新列表里的账号去掉手机号；列表里的账号用服务器的手机号。
     */
    public void updateUserList(String mobile, ArrayList<ServerUserInfo> users) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (LocalLoginData data : realm.where(LocalLoginData.class).findAll()) {
            // Example with the changed mobile M: account 7 with phone M that is not in users gets
            // an empty phone, account 8 with phone M that is listed with mobile N gets N, and
            // other accounts keep their phones; a null users list only clears M.
            String phone = TextUtils.equals(data.getPhone(), mobile) ? "" : data.getPhone();
            for (int i = 0; users != null && i < users.size(); i++) {
                if (TextUtils.equals(users.get(i).userId, data.getId())) {
                    phone = users.get(i).mobile;
                }
            }
            // A row is written only when its phone actually changed.
            if (!TextUtils.equals(phone, data.getPhone())) {
                data.setPhone(phone);
                realm.copyToRealmOrUpdate(data);
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    private List<LocalLoginData> sorted(Realm realm) {
        // Copies the query results into an ArrayList so they can be sorted in memory.
        List<LocalLoginData> all = new ArrayList<>(realm.allObjects(LocalLoginData.class));
        Collections.sort(all, new Comparator<LocalLoginData>() {
            @Override
            public int compare(LocalLoginData a, LocalLoginData b) {
                // Comparing b before a gives descending loginOrder; Collections.sort is stable, so
                // rows with equal orders keep the query order.
                return Long.compare(b.getLoginOrder(), a.getLoginOrder());
            }
        });
        return all;
    }

    private LocalLoginDataWrapper wrap(LocalLoginData data) {
        LocalLoginDataWrapper wrapper = new LocalLoginDataWrapper();
        wrapper.read(data);
        return wrapper;
    }
}
