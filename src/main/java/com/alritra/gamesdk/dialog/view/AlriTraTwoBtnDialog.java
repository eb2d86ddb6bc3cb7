/*
 * Shows a two-button dialog whose layout, views and strings are looked up by resource name.
 * bindView sizes the dialog, fills the title and message with fallbacks, labels the buttons
 * button0 and button1 and routes their clicks here. onClick maps the clicked view back to its
 * index and hands that index to the listener.
 */
package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * Dialog with a title, a message and two buttons (index 0 and 1), plus a close image. The listener
 * decides whether a button click dismisses it; without a listener a click dismisses it.
 */
public class AlriTraTwoBtnDialog extends AlriTraDialog {

    private final String titleText;
    private final String contentText;
    /**
     * Index i in this array matches the view id "button" + i, both in bindView and in onClick.
     */
    private final String[] btnTexts;
    private final SDKDialog.Two listener;

    public AlriTraTwoBtnDialog(Context context, String titleText, String contentText, String btn0Text, String btn1Text,
                               SDKDialog.Two listener, int theme) {
        super(context, theme);
        this.titleText = titleText;
        this.contentText = contentText;
        this.btnTexts = new String[]{btn0Text, btn1Text};
        this.listener = listener;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, so the root's own layout size is not applied; bindView sets
        // the size with setSize instead.
        return inflater.inflate(getLayoutId("sdk_dialog_two_btn"), null);
    }

    @Override
    protected void bindView() {
        setSize(ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_width_success"), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close image is given the same listener as the two buttons. An empty title falls back
        // to the sdk_title string, and a null message shows as empty text.
        bindCloseBtn(this, "sdk_image_close", listener);

        ((TextView) findViewById("title")).setText(TextUtils.isEmpty(titleText) ? ResourceUtil.getString(getContext(), "sdk_title") : titleText);
        ((TextView) findViewById("content")).setText(TextUtils.isEmpty(contentText) ? "" : contentText);
        for (int i = 0; i < btnTexts.length; i++) {
            TextView button = (TextView) findViewById("button" + i);
            // Without a text the button keeps the layout's default (sdk_submit / sdk_cancel).
            if (!TextUtils.isEmpty(btnTexts[i])) {
                button.setText(btnTexts[i]);
            }
            setClickListener(button);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the id is matched against each button in
        // turn.
        super.onClick(v);
        for (int i = 0; i < btnTexts.length; i++) {
            if (v.getId() == getId("button" + i)) {
                if (listener != null) {
                    // Tapping button1, for example, calls onButtonClick(this, 1); the dialog stays
                    // open unless the listener dismisses it.
                    listener.onButtonClick(this, i);
                } else {
                    dismiss();
                }
            }
        }
    }
}
