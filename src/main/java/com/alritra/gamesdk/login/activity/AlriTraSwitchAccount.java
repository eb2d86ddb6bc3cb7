/*
 * Lists the accounts saved on the device, one row each, and logs in with the one tapped. An
 * account with a token logs in by that token; one without goes to the SMS login screen. A separate
 * button leaves the list for the other login ways.
 */
package com.alritra.gamesdk.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritra.gamesdk.login.LocalDataManager;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * 本地账号列表：点一个账号用它的 token 登录（没有 token 时去验证码登录），或选其他登录方式。
 */
public class AlriTraSwitchAccount extends AlriTraBaseAct {

    public static void start(Context context) {
        start(context, AlriTraSwitchAccount.class, new Bundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("sdk_login_switch");
        ViewGroup list = view("sdk_accounts");
        // Rows are built once in onCreate, so an account saved later appears only when the screen
        // is opened again, and an empty list shows no rows.
        for (final LocalLoginDataWrapper data : LocalDataManager.getIns().getLocalList()) {
            // Inflated with attachToRoot false so the row takes the list's layout params but is
            // added only by addView below.
            TextView item = (TextView) getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "sdk_login_item"), list, false);
            item.setText(accountLabel(data));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty treats both a null and an "" token as missing, and the
                    // stored account itself is passed on to showMobileLogin.
                    if (TextUtils.isEmpty(data.getToken())) {
                        LoginManager.getInstance().showMobileLogin(data);
                    } else {
                        LoginManager.getInstance().loginByToken(AlriTraSwitchAccount.this, data.getToken());
                    }
                }
            });
            list.addView(item);
        }
        clickable("sdk_other_ways");
    }

    @Override
    public void onClick(View v) {
        // The picker closes before the login ways open; row taps use their own listeners and never
        // come here.
        finish();
        LoginManager.getInstance().showLoginWays();
    }
}
