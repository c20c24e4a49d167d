package com.elsavia.tjapp.invoice.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.pay.PayTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The detail of an invoice, opened with the extras the invoice history passes (id and time): it
 * shows what the server answers for that invoice and opens the invoice's orders on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailTest {

    @Test
    public void showsTheInvoiceAndOpensItsOrders() throws Exception {
        PayTestServer.start();
        PayTestServer.answers.put("InvoiceService/v1/invoices/inv-1", "{\"code\":\"000000\",\"biz\":{"
                + "\"trackStatus\":\"0\",\"invoiceType\":\"1\",\"invoiceTitle\":\"Example Co.\",\"price\":\"12.5\","
                + "\"recipientName\":\"Li Lei\",\"orderCount\":\"2\",\"orderType\":\"1\",\"orderContent\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity.class);
        intent.putExtra("id", "inv-1");
        intent.putExtra("time", "1700000000000");
        InvoiceDetailActivity page = Robolectric.buildActivity(InvoiceDetailActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.invoice_detail_name);
        PayTestServer.waitFor(() -> "Example Co.".equals(name.getText().toString()));

        assertEquals("12.50" + page.getString(R.string.unit),
                ((TextView) page.findViewById(R.id.invoice_detail_money)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.invoice_detail_tax_line).getVisibility());
        assertEquals("2", ((TextView) page.findViewById(R.id.invoice_detail_order)).getText().toString());

        page.findViewById(R.id.invoice_detail_order_lin).performClick();
        ShadowActivity.IntentForResult orders = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(InvoiceDetailOrderActivity.class.getName(), orders.intent.getComponent().getClassName());
        assertEquals("1", orders.intent.getStringExtra("orderType"));
    }
}
