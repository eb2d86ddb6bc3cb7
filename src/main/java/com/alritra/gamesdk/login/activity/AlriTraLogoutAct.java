/*
 * Shows the current account's label with two buttons; either button closes the screen, and only
 * logout also calls LoginManager.logout(true).
 */
package com.alritra.gamesdk.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;

/**
 * 当前账号（已绑手机）：注销并换账号，或继续游戏。
 */
public class AlriTraLogoutAct extends AlriTraBaseAct {

    public static void start(Context context, LocalLoginDataWrapper data) {
        Bundle extras = new Bundle();
        extras.putSerializable("local_login_data", data);
        start(context, AlriTraLogoutAct.class, extras);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("sdk_login_logout");
        // The account extra is required: start always puts it, and accountLabel reads its fields.
        LocalLoginDataWrapper data = (LocalLoginDataWrapper) getIntent().getSerializableExtra("local_login_data");
        TextView account = view("sdk_account");
        account.setText(accountLabel(data));
        clickable("sdk_logout");
        clickable("sdk_continue");
    }

    @Override
    public void onClick(View v) {
        // For both buttons, the screen finishes before logout is called.
        finish();
        if (is(v, "sdk_logout")) {
            LoginManager.getInstance().logout(true);
        }
    }
}
