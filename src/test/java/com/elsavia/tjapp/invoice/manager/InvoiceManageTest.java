/*
 * Drives InvoiceManageActivity through Robolectric against the test server, each test logged in as
 * its own user who has no orders yet. The first test checks the screen's state with nothing
 * loaded: next is disabled, the card-order tab moves the underline and keeps the sum at zero, and
 * the history link starts the history screen for a result. The second test lets the empty list
 * finish loading, then adds two paid orders on the server and refreshes, so the rows can only come
 * from that refresh. The row counter tells real order rows from any other child by their
 * view-model tag.
 */
package com.elsavia.tjapp.invoice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.invoice.history.InvoiceHistoryActivity;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceManageViewModle;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.OrderArea;
import server.TestServer;

/**
 * Apply for an invoice, opened as the user centre opens it: two order tabs, nothing selected, and
 * the history of invoices one tap away.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceManageTest {

    @Test
    public void switchesOrderTabsAndOpensTheHistory() throws Exception {
        TestServer.login("13800000113"); // no orders yet: the list shows its placeholder row
        InvoiceManageActivity page = Robolectric.buildActivity(InvoiceManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceManageActivity.class)).setup().get();
        // The placeholder view appearing marks the end of the first load, and every later check
        // assumes that load is over.
        TestServer.waitFor(() -> page.findViewById(R.id.error_view) != null);
        // With no order picked, next stays disabled.
        assertFalse(page.findViewById(R.id.my_invoice_next).isEnabled());

        Finger.tap(page, R.id.invoice_cardorder);
        // Runs the work the tap posted to the main looper, so the visibility checks see the
        // switched tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.invoice_cardorder_line).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.invoice_transferorder_line).getVisibility());
        // Nothing is selected on the new tab, so the sum reads 0.00.
        assertEquals("0.00", ((TextView) page.findViewById(R.id.my_invoice_sum)).getText().toString());

        Finger.tap(page, R.id.invoicemanage_history);
        // The history is started for a result, and the test pins its request code at 1001.
        ShadowActivity.IntentForResult history = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(InvoiceHistoryActivity.class.getName(), history.intent.getComponent().getClassName());
        assertEquals(1001, history.requestCode);
    }

    @Test
    public void aRefreshAfterTheEmptyListShowsEveryOrder() throws Exception {
        TestServer.login("13800000114"); // no orders yet: the list shows its placeholder row
        InvoiceManageActivity page = Robolectric.buildActivity(InvoiceManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvoiceManageActivity.class)).setup().get();
        TestServer.waitFor(() -> page.findViewById(R.id.error_view) != null);

        // Created only after the empty load, so just a refresh can bring them in: 10 minutes and
        // 150000 ms, which is 2.5 minutes.
        OrderArea.TranscriptOrder first = TestServer.order("Weekly meeting", 10 * 60000, "2");
        OrderArea.TranscriptOrder second = TestServer.order("Stand-up", 150000, "2");
        TestServer.server().orders.paid(first, first.price, 3);
        TestServer.server().orders.paid(second, second.price, 3);
        XRecyclerView list = page.findViewById(R.id.invoicetransfer_recycle);
        list.refresh();
        // Waiting for the first row and then asserting exactly two fails a refresh that shows only
        // part of the list.
        TestServer.waitFor(() -> rows(list) > 0);
        assertEquals(2, rows(list));
    }

    /** The order rows the list shows. */
    private static int rows(XRecyclerView list) {
        // Counts only attached children tagged with InvoiceManageViewModle, so the placeholder and
        // any header or footer rows are left out.
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof InvoiceManageViewModle) {
                rows++;
            }
        }
        return rows;
    }
}
