/*
 * Listener contracts for the SDK dialogs. Base.onClose is shared, so each kind of dialog reports
 * its close control through the same method. One, Two and More differ only in what a button click
 * hands back. Fail is One under a separate type for the pay-failure call sites.
 */
package com.alritra.gamesdk.dialog;

import android.app.Dialog;

import com.alritra.gamesdk.event.data.PayEventData;

/**
 * SDK 对话框的监听。onClose 在点关闭按钮时调用（对话框随后自己关闭）；按钮的监听由调用方决定是否关闭对话框。
 */
public interface SDKDialog {

    interface Base {
        void onClose();
    }

    /**
     * 一个按钮的对话框。
     */
    interface One extends Base {
        void onButtonClick(Dialog dialog);
    }

    /**
     * 两个按钮的对话框，index 0 为第一个按钮（确定），1 为第二个（取消）。
     */
    interface Two extends Base {
        void onButtonClick(Dialog dialog, int index);
    }

    /**
     * 支付失败对话框（一个按钮）。
     */
    interface Fail extends One {
    }

    /**
     * 支付方式对话框：选中一种支付方式后，data 为同一个 PayData，payType 已设为所选。
     */
    interface More extends Base {
        void onButtonClick(Dialog dialog, PayEventData.PayData data);
    }
}
