/*
 * Base for the SDK's full-screen, non-cancelable dialogs, whose views are found by resource name
 * through ResourceUtil. Subclasses supply the content view and bind their widgets. onCreate sets
 * up the window and then calls getContentView followed by bindView, so lookups in bindView see the
 * inflated layout. A subclass that calls bindCloseBtn gets a close button whose tap reports
 * onClose to the stored listener and dismisses the dialog. Screen orientation is sampled once, at
 * construction, into isLandscape.
 */
package com.alritra.gamesdk.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

public abstract class AlriTraDialog extends Dialog implements View.OnClickListener {

    private ImageView closeBtn = null;

    private SDKDialog.Base listener = null;

    private String closeBtnId = null;


    protected boolean isLandscape = true;

    public AlriTraDialog(Context context) {
        super(context);
        init(context);
    }

    public AlriTraDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public AlriTraDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        this.isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        SDKLog.i("AlriTraDialog isLandscape:" + this.isLandscape + ", orientation:" + context.getResources().getConfiguration().orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside touches cannot close the dialog, so only the close button or a
        // subclass action can dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = this.getWindow();
        // Window features must be requested before setContentView, so this call has to come before
        // the one below.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getContentView());
        bindView();
    }

    protected abstract View getContentView();

    protected abstract void bindView();

    protected void bindCloseBtn(Dialog dialog, String closeBtnId, SDKDialog.Base listener) {
        this.listener = listener;
        this.closeBtnId = closeBtnId;
        // The id is resolved by name through getId, and the view is cast to ImageView, so the
        // named view must be one.
        this.closeBtn = (ImageView) dialog.findViewById(getId(this.closeBtnId));
        setClickListener(closeBtn);
    }

    protected void setClickListener(View view) {
        view.setOnClickListener(this);
    }

    /**
     * Sizes the window to 80% of the activity display's width and 70% of its height, truncated.
     * For a 1920 x 1080 display that gives 1536 x 756.
     */
    protected void setDefaultSize() {
        WindowManager wm = SDKWrapper.getInstance().getAct().getWindowManager();
        Display disp = wm.getDefaultDisplay();
        setSize((int) (disp.getWidth() * 0.8), (int) (disp.getHeight() * 0.7));
    }

    public void setSize(int width, int height) {
        Window win = this.getWindow();
        if (win != null) {
            // Centre gravity keeps a window smaller than the screen in the middle.
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.height = height;
            lp.width = width;
            win.setAttributes(lp);
        }
    }

    /**
     * This overload takes a resource name and resolves it against the dialog's context.
     */
    public View findViewById(String id) {
        return findViewById(getId(id));
    }

    protected int getLayoutId(String layout) {
        return ResourceUtil.getLayoutId(getContext(), layout);
    }

    protected int getId(String id) {
        return ResourceUtil.getId(getContext(), id);
    }


    @Override
    public void onClick(View v) {
        // Matches only after a close id has been bound. The listener is told first, and the dialog
        // is then dismissed even when there is no listener.
        if (!TextUtils.isEmpty(closeBtnId) && v.getId() == getId(closeBtnId)) {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        }
    }
}
