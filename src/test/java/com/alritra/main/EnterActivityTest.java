/*
 * Drives EnterActivity as a first launch: its privacy dialog is shown, the accept button does
 * nothing until the consent box is ticked, and an accepted consent is stored in shared
 * preferences, so the next launch goes straight to GameActivity and finishes the launcher. A link
 * in the consent text opens the agreement in a web view inside the same activity, hiding the
 * dialog until the close button swaps them back.
 */
package com.alritra.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: privacy consent, then the game. */
@RunWith(RobolectricTestRunner.class)
public class EnterActivityTest {

    /**
     * Resolves the view id from its resource name in the activity's package, then finds the view.
     */
    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static String stored() {
        // Reads the consent flag straight from the preferences file the activity writes; null
        // means nothing was stored yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("SAVE_PRICAVY_STATE", Context.MODE_PRIVATE)
                .getString("privacyClickState", null);
    }

    private static void assertStartsGame(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void acceptingTheTickedConsentStartsTheGameAndIsRemembered() {
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        assertEquals(View.VISIBLE, view(enter, "vg_privacy_dialog").getVisibility());

        view(enter, "btn_accept").performClick();
        // Without the tick, accept neither starts an activity nor writes the flag.
        assertNull(shadowOf(enter).getNextStartedActivity());
        assertNull(stored());

        view(enter, "iv_accepted").performClick();
        view(enter, "btn_accept").performClick();
        assertEquals("true", stored());
        assertStartsGame(enter);

        // a later launch skips the dialog
        assertStartsGame(Robolectric.buildActivity(EnterActivity.class).setup().get());
    }

    @Test
    public void anAgreementLinkOpensInPlaceAndCloseReturns() {
        EnterActivity enter = Robolectric.buildActivity(EnterActivity.class).setup().get();
        TextView content = (TextView) view(enter, "tv_content");
        Spanned text = (Spanned) content.getText();
        int at = text.toString().indexOf("《用户协议》");
        // Finds the clickable span covering the first character of the agreement title and fires
        // it the way a tap on the text view would.
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(content);

        assertEquals(View.VISIBLE, view(enter, "vg_wbview").getVisibility());
        assertEquals(View.GONE, view(enter, "vg_privacy_dialog").getVisibility());
        assertEquals("https://agreements.example/agreement/Terms_of_Service.html",
                shadowOf((WebView) view(enter, "wb_main")).getLastLoadedUrl());

        view(enter, "iv_close").performClick();
        assertEquals(View.VISIBLE, view(enter, "vg_privacy_dialog").getVisibility());
        assertEquals(View.GONE, view(enter, "vg_wbview").getVisibility());
        assertFalse(enter.isFinishing());
    }
}
