/*
 * Message dialog with a title, body text, a submit button and a close button, laid out from
 * sdk_dialog_one_btn. bindView sizes the window from dimens, binds the close button, looks up the
 * three text views and fills them, using string resources when the title or button text is empty.
 * setListener must run before the dialog is first created, because bindCloseBtn copies the
 * listener reference at that point.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

public class AlriTraOneBtnDialog extends AlriTraDialog {

    private String titleText = null;
    private String contentText = null;
    private String btnText = null;
    private SDKDialog.One listener = null;

    private TextView title = null;
    private TextView content = null;
    private TextView submit = null;
    int width = 0;
    int height = 0;


    public AlriTraOneBtnDialog(Context context, String titleText, String contentText, String btnText, int theme) {
        super(context, theme);
        this.titleText = titleText;
        this.contentText = contentText;
        this.btnText = btnText;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = getLayoutInflater();
        return inflater.inflate(getLayoutId("sdk_dialog_one_btn"), null);
    }

    @Override
    protected void bindView() {
        width = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_width_success");
        height = ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_height_one_btn");
        setSize(width, height);

        // Passes the One listener in as the close listener, so onClose reaches the same object
        // that handles submit.
        bindCloseBtn(this, "sdk_image_close", listener);
        title = (TextView) findViewById("title");
        content = (TextView) findViewById("content");
        submit = (TextView) findViewById("submit");

        setClickListener(submit);

        refreshView();
    }

    private void refreshView() {
        // These null checks let the layout leave out any of the three views.
        if (title != null) {
            title.setText(TextUtils.isEmpty(titleText) ? ResourceUtil.getString(getContext(), "sdk_title") : titleText);
        }
        if(content != null) {
            content.setText(TextUtils.isEmpty(contentText) ? "" : contentText);
        }
        if (submit != null) {
            submit.setText(TextUtils.isEmpty(btnText) ? ResourceUtil.getString(getContext(), "sdk_submit"): btnText);
        }
    }

    public void setListener(SDKDialog.One listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The base class has already handled a close tap. A listener set here takes over the
        // submit button and must dismiss the dialog itself; without one, the dialog simply closes.
        if (v.getId() == getId("submit")) {
           if (listener != null) {
                listener.onButtonClick(this);
            } else {
                dismiss();
            }
        }
    }
}
