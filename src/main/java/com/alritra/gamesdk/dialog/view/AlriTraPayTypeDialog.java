package com.alritra.gamesdk.dialog.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.SDKDialog;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.ProductInfo;
import com.alritra.gamesdk.util.ResourceUtil;

/**
 * Lists the product's pay types, one button each. A pick sets payData.payType and hands the same
 * PayData to the listener; the dialog stays open (the caller closes it once the pay succeeds), so
 * another type can be picked after a failure. The close image reports onClose.
 */
public class AlriTraPayTypeDialog extends AlriTraDialog {

    private final PayEventData.PayData payData;
    private final SDKDialog.More listener;
    private LinearLayout typesView;

    public AlriTraPayTypeDialog(Context context, PayEventData.PayData payData, SDKDialog.More listener, int theme) {
        super(context, theme);
        this.payData = payData;
        this.listener = listener;
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = getLayoutInflater();
        return inflater.inflate(getLayoutId("sdk_dialog_pay_type"), null);
    }

    @Override
    protected void bindView() {
        // The close image reports onClose to the same listener.
        bindCloseBtn(this, "sdk_image_close", listener);
        ProductInfo product = payData.productInfo;
        ((TextView) findViewById("content")).setText(product.prodName + "  " + product.prodPrice);

        typesView = (LinearLayout) findViewById("sdk_pay_types");
        for (PayType type : product.types) {
            // Inflated against typesView but not attached, so the item gets LinearLayout params
            // that refreshLayout can cast.
            TextView item = (TextView) getLayoutInflater().inflate(getLayoutId("sdk_pay_type_item"), typesView, false);
            item.setText(type.paytype);
            // The PayType tag is how onClick tells a type button from other views.
            item.setTag(type);
            setClickListener(item);
            typesView.addView(item);
        }
        // Applies the orientation now that the items exist.
        refreshLayout();
    }

    /**
     * Re-reads the orientation (the base samples it once): the types sit side by side in landscape
     * and one under another in portrait.
     */
    public void refreshLayout() {
        // isLandscape belongs to the base class. It is re-read here so that a rotation after
        // creation takes effect.
        isLandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        setSize(ResourceUtil.getDimens(getContext(), "sdk_pay_dialog_width_success"), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Before bindView has run, only the size is set.
        if (typesView == null) {
            return;
        }
        typesView.setOrientation(isLandscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < typesView.getChildCount(); i++) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) typesView.getChildAt(i).getLayoutParams();
            // In landscape, width 0 with weight 1 splits the row evenly, so 3 types each get a
            // third. In portrait each item takes the full width with no weight.
            lp.width = isLandscape ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
            lp.weight = isLandscape ? 1 : 0;
            typesView.getChildAt(i).setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first.
        super.onClick(v);
        if (v.getTag() instanceof PayType) {
            // The pick is stored on the shared PayData before the listener is told, and the dialog
            // stays open.
            payData.payType = (PayType) v.getTag();
            if (listener != null) {
                listener.onButtonClick(this, payData);
            }
        }
    }
}
