/*
 * Builds a real activity under Robolectric and checks two dialogs from DialogFactory: the loading
 * dialog is already showing with its spinner set up, and the one-button dialog shows at once with
 * the given content, fills in its own title and button text, and hands itself to the listener when
 * its button is clicked.
 */
package com.alritra.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamesdk.dialog.view.AlriTraDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogFactoryTest {

    @Test
    public void loadingShowsItsSpinnerOnTheActivity() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog loading = DialogFactory.loading(act);

        assertTrue(loading.isShowing());
        // AlriTraDialog looks views up by a string id, so the cast is needed to reach that lookup;
        // a drawable plus an attached animation shows the spinner is set up and not just present.
        ImageView spinner = (ImageView) ((AlriTraDialog) loading).findViewById("ivImage");
        assertNotNull(spinner.getDrawable());
        assertNotNull(spinner.getAnimation());
    }

    @Test
    public void oneButtonDialogShowsTextsAndItsButtonReachesTheListener() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record the dialog it receives; it stays
        // null if the click never reaches onButtonClick.
        final Dialog[] clicked = {null};

        AlriTraDialog dialog = (AlriTraDialog) DialogFactory.createOneButtonDialog(act, "订单创建失败", new SDKDialog.One() {
            @Override
            public void onButtonClick(Dialog d) {
                clicked[0] = d;
            }

            @Override
            public void onClose() {
            }
        });

        assertTrue(dialog.isShowing());
        // Only the content text was passed in, so the title and the button text checked here come
        // from the factory itself.
        assertEquals("提示", ((TextView) dialog.findViewById("title")).getText().toString());
        assertEquals("订单创建失败", ((TextView) dialog.findViewById("content")).getText().toString());
        TextView submit = (TextView) dialog.findViewById("submit");
        assertEquals("确定", submit.getText().toString());
        submit.performClick();
        assertSame(dialog, clicked[0]);
    }
}
