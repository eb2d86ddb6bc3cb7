/*
 * Each factory method builds a dialog, shows it and returns it, so the caller can dismiss it
 * later. dialogContext and theme are shared by all methods. The generic, pay-fail and pay-waiting
 * one-button dialogs all go through oneButton.
 */
package com.alritra.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.view.AlriTraLoadingDialog;
import com.alritra.gamesdk.dialog.view.AlriTraOneBtnDialog;
import com.alritra.gamesdk.dialog.view.AlriTraPayTypeDialog;
import com.alritra.gamesdk.dialog.view.AlriTraTwoBtnDialog;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.ProductInfo;

/**
 * 创建并显示 SDK 的对话框。对话框需要 Activity 的窗口：传入的 Context 不是 Activity（如 Application）时，
 * 用 SDK 当前的 Activity。
 */
public class DialogFactory {

    private static Context dialogContext(Context context) {
        // Any context that is not an Activity, including null, is replaced by SDKWrapper's current
        // activity.
        return context instanceof Activity ? context : SDKWrapper.getInstance().getAct();
    }

    private static int theme(Context context) {
        // The style is looked up by name in the app's package; getIdentifier returns 0 when it is
        // not found.
        return context.getResources().getIdentifier("sdk_dialog_theme", "style", context.getPackageName());
    }

    public static Dialog loading() {
        return loading(SDKWrapper.getInstance().getAct());
    }

    public static Dialog loading(Context context) {
        Context ctx = dialogContext(context);
        Dialog dialog = new AlriTraLoadingDialog(ctx, null, null, true, theme(ctx));
        dialog.show();
        return dialog;
    }

    public static Dialog createOneButtonDialog(String msg, SDKDialog.One listener) {
        return createOneButtonDialog(SDKWrapper.getInstance().getAct(), msg, listener);
    }

    public static Dialog createOneButtonDialog(Context context, String msg, SDKDialog.One listener) {
        return oneButton(context, null, msg, listener);
    }

    /**
     * 标题为空时用默认标题，按钮为默认文字；listener 为空时点按钮关闭对话框。
     */
    private static Dialog oneButton(Context context, String title, String msg, SDKDialog.One listener) {
        Context ctx = dialogContext(context);
        AlriTraOneBtnDialog dialog = new AlriTraOneBtnDialog(ctx, title, msg, null, theme(ctx));
        // 须在 show 之前设置，关闭按钮在 onCreate 中绑定监听
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    public static Dialog createTwoButtonsDialog(Context context, String title, String msg, String btn0, String btn1,
                                                SDKDialog.Two listener) {
        Context ctx = dialogContext(context);
        // Unlike the one-button dialog, this listener is given through the constructor.
        Dialog dialog = new AlriTraTwoBtnDialog(ctx, title, msg, btn0, btn1, listener, theme(ctx));
        dialog.show();
        return dialog;
    }

    public static Dialog createPayFailDialog(PayEventData.PayData data, String msg, SDKDialog.Fail listener) {
        // Uses no title and canRetry true.
        return createPayFailDialog(data, null, msg, true, listener);
    }

    /**
     * @param info    标题
     * @param content 内容
     * @param canRetry 调用方只在可以重试时弹出（总是 true），按钮的处理由 listener 决定
     */
    public static Dialog createPayFailDialog(PayEventData.PayData data, String info, String content, boolean canRetry,
                                             SDKDialog.Fail listener) {
        return oneButton(SDKWrapper.getInstance().getAct(), info, content, listener);
    }

    /**
     * 订单处理中的提示，由调用方在查询到结果后关闭；listener 为空时点按钮关闭。
     */
    public static Dialog createPayWaitingDialog(ProductInfo productInfo, String info, String content,
                                                SDKDialog.One listener) {
        return oneButton(SDKWrapper.getInstance().getAct(), info, content, listener);
    }

    public static AlriTraPayTypeDialog createPayTypesDialog(PayEventData.PayData data, SDKDialog.More listener) {
        // Any caller context is ignored; the current SDK activity supplies both the window and the
        // theme.
        Context ctx = SDKWrapper.getInstance().getAct();
        AlriTraPayTypeDialog dialog = new AlriTraPayTypeDialog(ctx, data, listener, theme(ctx));
        dialog.show();
        return dialog;
    }
}
