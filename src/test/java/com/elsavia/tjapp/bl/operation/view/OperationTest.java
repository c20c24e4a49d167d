/*
 * One test opens OperationActivity with no one logged in, marked as opened from the personal page,
 * and checks the register entry is visible and usable. Tapping it must start RegisterActivity for
 * a result with request code 2. The same code must travel as reqResultCode, with the origin flag
 * set, and the operation page must finish.
 */
package com.elsavia.tjapp.bl.operation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.register.view.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The operation info page as a signed-out user sees it: the register entry opens registration.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationTest {

    @Test
    public void aSignedOutUserIsOfferedRegistration() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OperationActivity.class)
                .putExtra("intent_type_from_personal", true);
        OperationActivity page = Robolectric.buildActivity(OperationActivity.class, start).setup().get();
        View register = page.findViewById(R.id.operation_get);
        assertEquals(View.VISIBLE, register.getVisibility());
        Finger.shot(page.getWindow().getDecorView(), "home-operation");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(register);
        // The for-result record carries both the intent and its request code.
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(2, next.requestCode);
        assertTrue(next.intent.getBooleanExtra("intent_type_from_operation", false));
        assertEquals(2, next.intent.getIntExtra("reqResultCode", -1));
        // Handing over to registration finishes the operation page.
        assertTrue(page.isFinishing());
    }
}
