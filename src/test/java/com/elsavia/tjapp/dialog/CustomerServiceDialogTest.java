/*
 * Shows the dialog over a bare activity with two choices, "Online chat" marked as chosen. It
 * checks that both rows are bound, that the chosen row's check mark is visible and that the other
 * row's mark is gone.
 */
package com.elsavia.tjapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.SelectEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customer service choices, shown over a page. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceDialogTest {

    @Test
    public void customerServiceChoicesShowWithTheChosenOneMarked() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerServiceDialog dialog = new CustomerServiceDialog(page,
                Arrays.asList(new SelectEntity("Phone", false), new SelectEntity("Online chat", true)));
        dialog.show();
        // Idling lets the list lay out its rows, so the view holders below are found for both
        // positions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        RecyclerView rows = dialog.findViewById(R.id.ry_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        View chat = rows.findViewHolderForAdapterPosition(1).itemView;
        TextView name = chat.findViewById(R.id.tv_outtpye_name);
        assertEquals("Online chat", name.getText().toString());
        // The chosen row shows its check mark, and the unchosen row's mark is GONE, not just
        // hidden.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.img_outtype_select).getVisibility());
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_outtype_select).getVisibility());
    }
}
