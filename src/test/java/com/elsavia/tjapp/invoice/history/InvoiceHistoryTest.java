/*
 * Logs a user into the test server, applies for invoices there, then builds the history screen and
 * waits until its list shows an invoice row. The first test taps that row and checks that the
 * detail screen is started for a result with the invoice's id and creation time as string extras.
 * The second adds 24 invoices straight into the server's data for the user and checks that all 25
 * reach the adapter. row is the shared wait condition.
 */
package com.elsavia.tjapp.invoice.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.invoice.manager.InvoiceDetailActivity;
import com.elsavia.tjapp.invoice.manager.InvoiceDetailTest;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.OrderArea;
import server.TestServer;

/**
 * The invoices applied for, opened as the apply-for-invoice screen opens it: it lists those the
 * user applied for on the server and opens an invoice's detail with its id and time on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceHistoryTest {

    @Test
    public void listsTheInvoicesAndOpensOne() throws Exception {
        TestServer.login("13800000111");
        OrderArea.Invoice invoice = InvoiceDetailTest.applyForInvoice("Example Co.", "Li Lei");
        InvoiceHistoryActivity page = Robolectric.buildActivity(InvoiceHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceHistoryActivity.class)).setup().get();
        ViewGroup list = page.findViewById(R.id.invoice_history_recycle);
        // Rows arrive after a server call, so the list is polled until an invoice row appears.
        TestServer.waitFor(() -> row(list) != null);
        Finger.shot(page.getWindow().getDecorView(), "orders-invoice-history");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(row(list));
        ShadowActivity.IntentForResult detail = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(InvoiceDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(invoice.invoiceId, detail.intent.getStringExtra("id"));
        // The creation time goes across as a string, so the long is converted before comparing.
        assertEquals(String.valueOf(invoice.createTime), detail.intent.getStringExtra("time"));
    }

    @Test
    public void twentyFiveInvoicesAreAllListed() throws Exception {
        long user = TestServer.login("13800000112").userId;
        OrderArea.Invoice invoice = InvoiceDetailTest.applyForInvoice("Example Co.", "Li Lei");
        for (int i = 1; i < 25; i++) {
            OrderArea.Invoice more = new OrderArea.Invoice();
            // Ids invoiceId-1 to invoiceId-24 stay unique, and each creation time is i below the
            // first invoice's, so with the first one 25 invoices exist.
            more.invoiceId = invoice.invoiceId + "-" + i;
            more.createTime = invoice.createTime - i;
            TestServer.server().orders.customer(user).invoices.add(more);
        }
        InvoiceHistoryActivity page = Robolectric.buildActivity(InvoiceHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceHistoryActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.invoice_history_recycle);
        TestServer.waitFor(() -> row(list) != null);
        // the screen asks for pages of 30, so a shorter first page is the whole history
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /** The first invoice row of the history's list. */
    public static View row(ViewGroup list) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof InvoiceHistroyViewModle) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
