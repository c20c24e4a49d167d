/*
 * Shows RecommandLordDescriptionsDialog over a bare FragmentActivity, recreates the activity as a
 * rotation would, and checks that the fragment manager restores the sheet, still showing, with the
 * expected title.
 */
package com.elsavia.tjapp.bl.settlement.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The card description sheet of the settlement pages, shown over a screen. */
@RunWith(RobolectricTestRunner.class)
public class LordCardDescriptionTest {

    @Test
    public void cardDescriptionOpenWhileThePhoneTurnsComesBackWithItsText() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The tag is what lets the test find the restored fragment after the activity is rebuilt.
        new RecommandLordDescriptionsDialog(2).show(screen.get().getSupportFragmentManager(), "description");
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity; the sheet has to come back from saved
        // state, since the test does not show it again.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("description");
        assertTrue(sheet.getDialog().isShowing());
        // The title is read from the restored fragment, so the constructor argument must survive
        // recreation for this text to match.
        assertEquals("周年庆霸王卡说明", ((TextView) sheet.getDialog().findViewById(R.id.huodongshuoming)).getText().toString());
    }
}
