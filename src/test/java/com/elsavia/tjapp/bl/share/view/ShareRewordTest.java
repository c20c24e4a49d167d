/*
 * Checks the share-to-earn page from start to finish in one test. It opens the page, taps its
 * share button, and finds the share-targets dialog by its fragment tag. It then taps "more" in
 * that dialog and reads the chooser intent the page started, confirming that it wraps a plain-text
 * send of the app link.
 */
package com.elsavia.tjapp.bl.share.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share-to-earn page the user centre opens: its button offers the share targets, "more" hands the app link to the system. */
@RunWith(RobolectricTestRunner.class)
public class ShareRewordTest {

    @Test
    public void shareThenMoreSendsTheAppLinkThroughTheSystemChooser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareRewordActivity.class); // as UserFragmentNew
        // setup() runs the page through create, start and resume, so its views and click listeners
        // exist before the first screenshot.
        ShareRewordActivity page = Robolectric.buildActivity(ShareRewordActivity.class, intent).setup().get();
        Finger.shot(page.getWindow().getDecorView(), "results-share-reword");
        Finger.assertUsable(page.getWindow().getDecorView());
        // Idles the main looper so anything the page posted while opening runs before the button
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Finger.tap(page.findViewById(R.id.btn_share));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up by the "share" tag, so it must be added under exactly that tag;
        // a null here means no targets dialog was shown.
        DialogFragment targets = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share");
        assertNotNull("share targets", targets);
        Finger.shot(targets.getDialog().getWindow().getDecorView(), "results-share-targets");
        Finger.assertUsable(targets.getDialog().getWindow().getDecorView());
        Finger.tap(targets.getDialog().findViewById(R.id.ll_share_more));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started intents instead of launching them, so the next one is the
        // chooser the "more" tap produced.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT, and the link is checked on
        // that inner intent, not on the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.app-share.example/appshare.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
