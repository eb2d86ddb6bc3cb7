/*
 * Base activity for the login screens. onCreate registers each screen with ActivityStack, and
 * onDestroy stops any running countdown and removes the screen again. Layouts, views and strings
 * are looked up by resource name, and views made clickable here all report to the subclass's
 * onClick. setCodeButton and countDown drive a code button that stays disabled while the countdown
 * runs.
 */
package com.alritra.gamesdk.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alritra.gamesdk.activity.ActivityStack;
import com.alritra.gamesdk.login.model.data.LocalLoginDataWrapper;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * SDK 登录界面的共用部分：登记到 ActivityStack（LoginManager 用 finishAll 关闭），按名字取布局、控件和字符串，
 * 点击统一交给 onClick，"获取验证码"按钮的倒计时。
 */
public abstract class AlriTraBaseAct extends Activity implements View.OnClickListener {

    /**
     * Sixty seconds, which countDown counts down in one-second ticks.
     */
    private static final long CODE_WAIT_MS = 60 * 1000;

    private TextView codeBtn;
    private CountDownTimer timer;

    /**
     * 从非 Activity 的 Context（如 Application）打开时需要 NEW_TASK。
     */
    static void start(Context context, Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick from writing to the button after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /**
     * 按资源名取字符串（presenter 用）。
     */
    public String getString(String name) {
        return ResourceUtil.getString(this, name);
    }

    protected void setContentView(String layout) {
        setContentView(ResourceUtil.getLayoutId(this, layout));
    }

    /**
     * The generic return type lets callers assign the result to any View subtype without a cast; a
     * mismatched type fails with ClassCastException at the assignment.
     */
    protected <T extends View> T view(String id) {
        return findViewById(ResourceUtil.getId(this, id));
    }

    /**
     * 取控件并让它的点击走 onClick。
     */
    protected <T extends View> T clickable(String id) {
        T v = view(id);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * True when the clicked view has the id with this name; subclasses use it to route onClick.
     */
    protected boolean is(View v, String id) {
        return v.getId() == ResourceUtil.getId(this, id);
    }

    protected void setCodeButton(String id) {
        // setCodeButton must run before countDown or resetCodeBtn, because both use codeBtn.
        codeBtn = clickable(id);
        resetCodeBtn();
    }

    /**
     * 验证码已请求：按钮变灰倒数，结束后恢复。
     */
    protected void countDown() {
        codeBtn.setEnabled(false);
        timer = new CountDownTimer(CODE_WAIT_MS, 1000) {
            @Override
            public void onTick(long left) {
                // Integer division truncates, so 42500 ms left shows as "42s".
                codeBtn.setText((left / 1000) + "s");
            }

            @Override
            public void onFinish() {
                resetCodeBtn();
            }
        }.start();
    }

    public void resetCodeBtn() {
        // Public so a presenter can restore the button early; any running timer is cancelled first
        // so it cannot overwrite the text afterwards.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        codeBtn.setEnabled(true);
        codeBtn.setText(getString("sdk_get_code"));
    }

    /**
     * 带着本地账号打开时，返回键只关闭本界面，不算取消登录。
     */
    public void holdBackPressedEvent() {
        finish();
    }

    static String accountLabel(LocalLoginDataWrapper data) {
        // The phone is preferred over the name. Example: no phone, name guest and id 42 give
        // "guest  ID:42"; with no name either, the result is just "ID:42".
        String name = TextUtils.isEmpty(data.getPhone()) ? data.getName() : data.getPhone();
        return (TextUtils.isEmpty(name) ? "" : name + "  ") + "ID:" + data.getId();
    }

    /**
     * 只关心输入完成的 TextWatcher。
     */
    abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
