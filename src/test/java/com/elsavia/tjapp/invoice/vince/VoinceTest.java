package com.elsavia.tjapp.invoice.vince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The invoice request form, opened with the extras the apply-for-invoice screen passes: it shows
 * the amount (with the small-amount hint under 200) and allows submitting once the user has
 * filled in every field.
 */
@RunWith(RobolectricTestRunner.class)
public class VoinceTest {

    @Test
    public void showsTheAmountAndEnablesSubmitOnceTheFormIsFilled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoinceActivity.class);
        intent.putExtra("money", "199.50");
        intent.putExtra("type", 1);
        intent.putStringArrayListExtra("orderid", new ArrayList<>(Arrays.asList("order-1")));
        VoinceActivity page = Robolectric.buildActivity(VoinceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("199.50" + page.getString(R.string.yuan),
                ((TextView) page.findViewById(R.id.ed_voince_money)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.te_invoince_money_no).getVisibility());
        assertFalse(page.findViewById(R.id.submit_button).isEnabled());

        ((EditText) page.findViewById(R.id.ed_voince_name)).setText("Example Co.");
        ((EditText) page.findViewById(R.id.ed_voince_number)).setText("123456789012345");
        ((EditText) page.findViewById(R.id.ed_voince_address)).setText("1 Main Street");
        ((EditText) page.findViewById(R.id.ed_voince_person)).setText("Li Lei");
        ((EditText) page.findViewById(R.id.ed_voince_phone)).setText("13800000000");
        assertTrue(page.findViewById(R.id.submit_button).isEnabled());
    }

    /** A personal invoice needs no tax number: its row hides; back closes the form. */
    @Test
    public void personalInvoiceHidesTheTaxNumberAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoinceActivity.class);
        intent.putExtra("money", "299.00");
        intent.putExtra("type", 1);
        intent.putStringArrayListExtra("orderid", new ArrayList<>(Arrays.asList("order-1")));
        VoinceActivity page = Robolectric.buildActivity(VoinceActivity.class, intent).setup().get();
        page.findViewById(R.id.personal_option).performClick();
        assertTrue(page.findViewById(R.id.personal_option).isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.layout_voince_company).getVisibility());
        page.findViewById(R.id.company_option).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_voince_company).getVisibility());
        page.findViewById(R.id.back_button).performClick();
        assertTrue(page.isFinishing());
    }
}
