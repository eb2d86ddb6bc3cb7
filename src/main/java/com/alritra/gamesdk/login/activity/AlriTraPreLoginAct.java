/*
 * Builds the login choice screen from SDKWrapper's login config. onCreate adds one inflated item
 * per configured channel and shows or hides the account, local account and single-player entries
 * according to config flags. Each choice hands over to LoginManager, and backing out reports a
 * cancel to the game.
 */
package com.alritra.gamesdk.login.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.login.LocalDataManager;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.data.LoginConfig;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * 选择登录方式：按登录配置列出各登录渠道，以及手机号登录、本地账号、单机进入。
 */
public class AlriTraPreLoginAct extends AlriTraBaseAct {

    public static void start(Context context) {
        start(context, AlriTraPreLoginAct.class, new Bundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("sdk_login_pre");
        LoginConfig config = SDKWrapper.getInstance().getLoginConfig();
        TextView tips = view("sdk_tips");
        tips.setText(config.tips);
        // The tip row is hidden when the config has no tips text.
        tips.setVisibility(TextUtils.isEmpty(config.tips) ? View.GONE : View.VISIBLE);
        ViewGroup ways = view("sdk_ways");
        for (int i = 0; config.sdks != null && i < config.sdks.size(); i++) {
            // Final so that each item's listener keeps its own channel.
            final LoginConfig.SdkInfo sdk = config.sdks.get(i);
            // Inflating with ways as the parent without attaching gives the item its layout
            // params; addView attaches it after its text and listener are set.
            TextView way = (TextView) getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "sdk_login_item"), ways, false);
            // A channel without a label shows its name.
            way.setText(TextUtils.isEmpty(sdk.label) ? sdk.name : sdk.label);
            way.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginManager.getInstance().thirdLogin(AlriTraPreLoginAct.this, sdk.name);
                }
            });
            ways.addView(way);
        }
        clickable("sdk_account_login").setVisibility(config.account ? View.VISIBLE : View.GONE);
        // The local account entry needs both the config flag and at least one saved account, so
        // creating the screen reads Realm.
        clickable("sdk_local_account").setVisibility(config.local && !LocalDataManager.getIns().getLocalList().isEmpty() ? View.VISIBLE : View.GONE);
        clickable("sdk_single").setVisibility(config.single ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (is(v, "sdk_account_login")) {
            LoginManager.getInstance().showMobileLogin(LocalDataManager.getIns().getLastLoginInfo());
        } else if (is(v, "sdk_local_account")) {
            LoginManager.getInstance().showLocalAccount(this);
        } else if (is(v, "sdk_single")) {
            LoginManager.getInstance().singleLogin();
        }
    }

    /**
     * 不选登录方式直接返回：告诉游戏登录取消（内部码 5）。不走 loginFailed，它会再打开本界面。
     */
    @Override
    public void onBackPressed() {
        finish();
        SDKCallBacks.getIns().loginCallback(5, getString("sdk_login_cancel"));
    }
}
