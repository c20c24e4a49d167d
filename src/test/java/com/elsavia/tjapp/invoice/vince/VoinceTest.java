/*
 * Tests VoinceActivity, the invoice request form. Two tests build it straight from hand-made
 * extras (money, type 1, one order id): one checks the amount line, the small-amount hint and that
 * submit turns on only after the fields are typed, and the other checks the personal/company
 * toggle and the back button. The remaining test walks the whole path on the test server: it picks
 * a paid order on InvoiceManageActivity, opens the form with the intent that screen starts,
 * submits a personal invoice, and finds it both in the server's invoice list and as a row on the
 * history screen.
 */
package com.elsavia.tjapp.invoice.vince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.invoice.history.InvoiceHistoryActivity;
import com.elsavia.tjapp.invoice.history.InvoiceHistoryTest;
import com.elsavia.tjapp.invoice.manager.InvoiceManageActivity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.OrderArea;
import server.TestServer;

/**
 * The invoice request form, opened with the extras the apply-for-invoice screen passes: it shows
 * the amount (with the small-amount hint under 200) and allows submitting once the user has
 * filled in every field.
 */
@RunWith(RobolectricTestRunner.class)
public class VoinceTest {

    /**
     * The amount comes from the "money" extra and gets the yuan suffix; 199.50 is just under 200,
     * so the hint row must show.
     */
    @Test
    public void showsTheAmountAndEnablesSubmitOnceTheFormIsFilled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoinceActivity.class);
        intent.putExtra("money", "199.50");
        intent.putExtra("type", 1);
        intent.putStringArrayListExtra("orderid", new ArrayList<>(Arrays.asList("order-1")));
        VoinceActivity page = Robolectric.buildActivity(VoinceActivity.class, intent).setup().get();
        // Runs posted main-looper work so the amount and hint are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("199.50" + page.getString(R.string.yuan),
                ((TextView) page.findViewById(R.id.ed_voince_money)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.te_invoince_money_no).getVisibility());
        // The five text fields are still empty, so submit starts disabled.
        assertFalse(page.findViewById(R.id.submit_button).isEnabled());
        Finger.shot(page.getWindow().getDecorView(), "orders-invoice-form");

        ((EditText) page.findViewById(R.id.ed_voince_name)).setText("Example Co.");
        ((EditText) page.findViewById(R.id.ed_voince_number)).setText("123456789012345");
        ((EditText) page.findViewById(R.id.ed_voince_address)).setText("1 Main Street");
        ((EditText) page.findViewById(R.id.ed_voince_person)).setText("Li Lei");
        ((EditText) page.findViewById(R.id.ed_voince_phone)).setText("13800000000");
        // No tap happened between the typing and this check, so typing alone must re-evaluate the
        // form; the tax number is filled because the company kind is the default here.
        assertTrue(page.findViewById(R.id.submit_button).isEnabled());
        Finger.assertUsable(page.getWindow().getDecorView());
    }

    /**
     * As the user applies for it: a paid order picked on the apply-for-invoice screen (3.30), then a
     * personal invoice's title, address, person and phone typed into the form, which sends them.
     */
    @Test
    public void appliesForAPersonalInvoiceForAPaidOrder() throws Exception {
        // Its own number, so the server's invoice list for this user starts empty.
        TestServer.login("13800000114");
        TestServer.order("first.wav", 60000, "1"); // the free test order
        // The paid order the test picks; it is 10 minutes long, of order type "1".
        OrderArea.TranscriptOrder order = TestServer.order("Weekly meeting", 10 * 60000, "1");
        TestServer.server().orders.paid(order, order.price, 3);
        // Built without an intent and made visible, so the rows are attached and can be tapped.
        InvoiceManageActivity manage = Robolectric.buildActivity(InvoiceManageActivity.class).setup().visible().get();
        // Waits until the first order row is bound.
        TestServer.waitFor(() -> manage.findViewById(R.id.item_invoice_name) != null);
        // the order's source as the server gives it: made in the app, by machine
        assertEquals(manage.getString(R.string.app) + "/" + manage.getString(R.string.machine),
                ((TextView) manage.findViewById(R.id.item_invoice_type)).getText().toString());
        // The tap goes to the row, the name view's parent, which selects the order and updates the
        // sum.
        Finger.tap((View) manage.findViewById(R.id.item_invoice_name).getParent());
        assertEquals("3.30", ((TextView) manage.findViewById(R.id.my_invoice_sum)).getText().toString());
        Finger.shot(manage.getWindow().getDecorView(), "orders-invoice-manage");
        Finger.assertUsable(manage.getWindow().getDecorView());
        // Next starts the form; its recorded intent carries the amount and order ids into the form
        // built just after.
        Finger.tap(manage, R.id.my_invoice_next);

        VoinceActivity page = Robolectric.buildActivity(VoinceActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        // Personal is picked, so the tax number field is skipped; only four fields are typed.
        Finger.tap(page, R.id.personal_option);
        ((EditText) page.findViewById(R.id.ed_voince_name)).setText("Li Lei");
        ((EditText) page.findViewById(R.id.ed_voince_address)).setText("1 Main Street");
        ((EditText) page.findViewById(R.id.ed_voince_person)).setText("Han Meimei");
        ((EditText) page.findViewById(R.id.ed_voince_phone)).setText("13800000000");
        Finger.shot(page.getWindow().getDecorView(), "orders-invoice-form-personal");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page, R.id.submit_button);
        // The list is fetched once and then polled, so it must be the same object the server adds
        // the new invoice to.
        List<OrderArea.Invoice> invoices = TestServer.server().orders.customer(order.userId).invoices;
        TestServer.waitFor(() -> !invoices.isEmpty());
        assertEquals("Li Lei", invoices.get(0).title);
        assertEquals("1 Main Street", invoices.get(0).address);
        assertEquals("Han Meimei", invoices.get(0).recipientName);
        // Only the picked order is sent, not the free test order.
        assertEquals(Arrays.asList(order.orderId), invoices.get(0).orderIds);

        // Applied, the form closes; the history, opened from the apply-for-invoice screen, lists the invoice.
        TestServer.waitFor(page::isFinishing);
        // The history is opened from the apply screen, whose recorded intent builds the history
        // activity.
        Finger.tap(manage, R.id.invoicemanage_history);
        InvoiceHistoryActivity history = Robolectric.buildActivity(InvoiceHistoryActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ViewGroup list = history.findViewById(R.id.invoice_history_recycle);
        TestServer.waitFor(() -> InvoiceHistoryTest.row(list) != null);
        // The row's tag holds the view model, whose invoice id must match the one the server made.
        assertEquals(invoices.get(0).invoiceId, ((InvoiceHistroyViewModle) InvoiceHistoryTest.row(list).getTag()).getInvoiceId());
    }

    /** A personal invoice needs no tax number: its row hides; back closes the form. */
    @Test
    public void personalInvoiceHidesTheTaxNumberAndBackCloses() {
        // 299.00 is above 200; this test is only about the invoice kind and closing the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoinceActivity.class);
        intent.putExtra("money", "299.00");
        intent.putExtra("type", 1);
        intent.putStringArrayListExtra("orderid", new ArrayList<>(Arrays.asList("order-1")));
        VoinceActivity page = Robolectric.buildActivity(VoinceActivity.class, intent).setup().get();
        Finger.tap(page, R.id.personal_option);
        // Picking personal selects that option and hides the company block, tax number included.
        assertTrue(page.findViewById(R.id.personal_option).isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.layout_voince_company).getVisibility());
        // Switching back to company shows the block again.
        Finger.tap(page, R.id.company_option);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_voince_company).getVisibility());
        Finger.tap(page, R.id.back_button);
        assertTrue(page.isFinishing());
    }
}
