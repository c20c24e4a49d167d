package com.elsavia.tjapp.hardware.m1s.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Transferring the M1S to another phone number, as the unbind page opens it, for a logged-in user.
 * Needs the lead's land of the progress dialog layout (its loading view), shown while the device's
 * transfer count is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestTransferTest {

    @Before
    public void loggedIn() {
        AccountManager.getInstance().saveUserInfo("1001", "sid-1", "13800000000");
    }

    @After
    public void loggedOut() {
        AccountManager.getInstance().logout();
    }

    @Test
    public void needsAFullNumberAndRefusesTheUsersOwn() {
        InterestTransferActivity page = Robolectric.buildActivity(InterestTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InterestTransferActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText number = page.findViewById(R.id.ed_verify);
        number.setText("1380000");
        assertFalse(page.findViewById(R.id.btn_nextset).isEnabled());
        number.setText("13800000000");
        assertTrue(page.findViewById(R.id.btn_nextset).isEnabled());

        page.findViewById(R.id.btn_nextset).performClick();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.content);
        assertEquals(page.getString(R.string.error_same_phone_num), toast.getText().toString());
    }
}
