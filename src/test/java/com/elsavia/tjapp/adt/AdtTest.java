/*
 * Checks, under Robolectric, that launching AdtActivity with a plain intent makes it start
 * NewStoreCardActivity with an https weburl extra and a true share extra, and then finish itself.
 */
package com.elsavia.tjapp.adt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elsavia.tjapp.bl.recharge.NewStoreCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card-shop entry: AdtActivity hands over to the store page with the shop's link and closes. */
@RunWith(RobolectricTestRunner.class)
public class AdtTest {

    @Test
    public void opensTheCardShopPageAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so anything it launches in
        // those steps is already queued on its shadow when the next line reads it.
        AdtActivity adt = Robolectric.buildActivity(AdtActivity.class, new Intent(app, AdtActivity.class))
                .setup().get();
        Intent next = shadowOf(adt).getNextStartedActivity();
        assertEquals(NewStoreCardActivity.class.getName(), next.getComponent().getClassName());
        // Only the scheme is checked, so the exact link is not pinned; if the extra were absent,
        // getStringExtra would return null and this line would throw instead of failing the
        // assertion.
        assertTrue(next.getStringExtra("weburl").startsWith("https://"));
        // The default of false means a missing share extra fails here.
        assertTrue(next.getBooleanExtra("share", false));
        assertTrue(adt.isFinishing());
    }
}
