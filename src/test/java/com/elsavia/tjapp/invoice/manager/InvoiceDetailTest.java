package com.elsavia.tjapp.invoice.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.request.ElsaviaApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.OrderArea;
import server.TestServer;

/**
 * The detail of an invoice, opened with the extras the invoice history passes (id and time): it
 * shows the invoice the user applied for on the server and opens the invoice's orders on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailTest {

    @Test
    public void showsTheInvoiceAndOpensItsOrders() throws Exception {
        TestServer.login("13800000110");
        OrderArea.Invoice invoice = applyForInvoice("Example Co.", "Li Lei");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailActivity.class);
        intent.putExtra("id", invoice.invoiceId);
        intent.putExtra("time", String.valueOf(invoice.createTime));
        InvoiceDetailActivity page = Robolectric.buildActivity(InvoiceDetailActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.invoice_detail_name);
        TestServer.waitFor(() -> "Example Co.".equals(name.getText().toString()));

        // Two human orders of 10 minutes and of 2.5 (billed as 3 started minutes) at 1.00 a minute.
        assertEquals("13.00" + page.getString(R.string.unit),
                ((TextView) page.findViewById(R.id.invoice_detail_money)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.invoice_detail_tax_line).getVisibility());
        assertEquals("2", ((TextView) page.findViewById(R.id.invoice_detail_order)).getText().toString());
        Finger.shot(page.getWindow().getDecorView(), "orders-invoice-detail");
        Finger.assertUsable(page.getWindow().getDecorView());

        Finger.tap(page, R.id.invoice_detail_order_lin);
        ShadowActivity.IntentForResult orders = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(InvoiceDetailOrderActivity.class.getName(), orders.intent.getComponent().getClassName());
        assertEquals("1", orders.intent.getStringExtra("orderType"));
    }

    /**
     * An invoice for two paid human orders of the logged-in user (the test marks them paid by
     * Alipay: the pay stand-in never pays), applied for as VoinceActivity sends it.
     */
    public static OrderArea.Invoice applyForInvoice(String title, String recipient) throws Exception {
        OrderArea.TranscriptOrder first = TestServer.order("Weekly meeting", 10 * 60000, "2");
        OrderArea.TranscriptOrder second = TestServer.order("Stand-up", 150000, "2");
        TestServer.server().orders.paid(first, first.price, 3);
        TestServer.server().orders.paid(second, second.price, 3);
        String body = "{\"orderIds\":\"" + first.orderId + "," + second.orderId + "\",\"invoiceTitle\":\"" + title
                + "\",\"recipientAddr\":\"1 Main St\",\"recipientName\":\"" + recipient
                + "\",\"recipientTel\":\"13800000000\",\"taxpayerRegNum\":\"\",\"invoiceType\":1}";
        ElsaviaApiClient.getInstance().getApiService()
                .createInvoiceOrder(RequestBody.create(MediaType.parse("application/json"), body)).blockingFirst();
        TestServer.requests().clear();
        return TestServer.server().orders.customer(first.userId).invoices.get(0);
    }
}
