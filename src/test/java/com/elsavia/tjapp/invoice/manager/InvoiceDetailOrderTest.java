/*
 * Builds the invoice orders screen from the same extras the invoice detail page sends, an order
 * list and an order type, and checks what its rows show. Type 1 rows must list names and prices to
 * two decimals and let back finish the screen, while type 2 must use the card row layout. order
 * builds an order with a fixed duration, source and category. texts gathers every shown string so
 * prices can be checked wherever they sit.
 */
package com.elsavia.tjapp.invoice.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.tjapp.Finger;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.usercenter.invoice.viewmodle.InvoiceHistroyViewModle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The orders of one invoice, as the invoice detail page opens them. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailOrderTest {

    private static InvoiceDetailOrderActivity open(String orderType, InvoiceHistroyViewModle.InvoiceOrderContent... orders) {
        // Varargs are copied into an ArrayList, the list type the extra is sent as.
        ArrayList<InvoiceHistroyViewModle.InvoiceOrderContent> content = new ArrayList<>();
        for (InvoiceHistroyViewModle.InvoiceOrderContent order : orders) {
            content.add(order);
        }
        // as InvoiceDetailActivity.openOrderDetail builds it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvoiceDetailOrderActivity.class)
                .putExtra("orderContent", content)
                .putExtra("orderType", orderType);
        InvoiceDetailOrderActivity page = Robolectric.buildActivity(InvoiceDetailOrderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static InvoiceHistroyViewModle.InvoiceOrderContent order(String name, String price) {
        InvoiceHistroyViewModle.InvoiceOrderContent order = new InvoiceHistroyViewModle.InvoiceOrderContent();
        order.setOrderName(name);
        order.setPrice(price);
        // Only name and price vary between tests; duration, source and category are fixed strings.
        order.setOrderDuration("65");
        order.setOrderFrom("5");
        order.setOrderCategory("1");
        return order;
    }

    /**
     * Adds the text of each TextView under view to out, depth first.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void transferOrdersAreListedWithTheirPricesAndBackCloses() {
        InvoiceDetailOrderActivity page = open("1", order("Interview.mp3", "12.5"), order("Lecture.mp3", "3"));
        List<String> shown = new ArrayList<>();
        texts(page.findViewById(R.id.invoicedetail_order_recycler), shown);
        assertTrue(shown.toString(), shown.contains("Interview.mp3"));
        // Prices are shown with two decimals: 12.5 is expected as 12.50 and 3 as 3.00.
        assertTrue(shown.toString(), shown.contains("12.50"));
        assertTrue(shown.toString(), shown.contains("3.00"));
        Finger.shot(page.getWindow().getDecorView(), "orders-invoice-orders");
        Finger.assertUsable(page.getWindow().getDecorView());
        Finger.tap(page, R.id.invoicedetail_order_back);
        // Back only has to start finishing the activity; isFinishing is true from that call on.
        assertTrue(page.isFinishing());
    }

    @Test
    public void otherOrderTypesUseTheCardRows() {
        InvoiceDetailOrderActivity page = open("2", order("Gift card", "9.9"));
        // The card layout's name view is found under the list, so the type 2 rows use it.
        TextView name = page.findViewById(R.id.invoicedetail_order_recycler).findViewById(R.id.item_invoice_card_detail_name);
        assertEquals("Gift card", name.getText().toString());
        List<String> shown = new ArrayList<>();
        texts(page.findViewById(R.id.invoicedetail_order_recycler), shown);
        // 9.9 must show as 9.90, the same two-decimal format as the transfer rows.
        assertTrue(shown.toString(), shown.contains("9.90"));
        Finger.assertUsable(page.getWindow().getDecorView());
    }
}
